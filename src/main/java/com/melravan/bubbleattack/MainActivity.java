/*
 * Runs the start screen: an engine scene of mode, sound, help, more and share buttons on a render
 * surface, and a FrameLayout level grid that replaces that surface once a mode is picked. b()
 * sizes the camera, c() loads sounds and textures named after timeOfDay, d() builds the two-layer
 * scene, and a_() wires the layout views. A mode callback sets the static gameMode and levelCount,
 * then toggleOptionView() posts an OptionViewSwitcher that refreshes the level data and moves
 * screenState from 1 to 2. The static sound flags and sound objects are shared with the listener
 * and sprite classes.
 */
package com.melravan.bubbleattack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMInterstitial;
import com.ralvator.util.ButtonSprite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.anddev.andengine.a.b.a;
import org.anddev.andengine.d.c.b_2;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainActivity extends LayoutGameActivity {
	
	/**
	 * Logical size for the camera and sprite positions; b() changes the height to 800 only for a
	 * 480x800 display in either orientation.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 720;
	

	public org.anddev.andengine.opengl.c.a.a.a_2 bgTexture;
	public org.anddev.andengine.opengl.c.c.b bgRegion;	
	public org.anddev.andengine.opengl.c.a.a.a_2 titleTexture;
	public org.anddev.andengine.opengl.c.c.b titleRegion;
	public org.anddev.andengine.opengl.c.a.a.a_2 bubbleTexture;
	public org.anddev.andengine.opengl.c.c.b bubbleRegion;
	
	public org.anddev.andengine.opengl.c.a.a.a_2 shareTexture;
	public org.anddev.andengine.opengl.c.c.c shareRegion;
	
	public org.anddev.andengine.opengl.c.a.a.a_2 puzzleTexture;
	public org.anddev.andengine.opengl.c.c.c puzzleRegion;
	public org.anddev.andengine.opengl.c.a.a.a_2 arcadeTexture;
	public org.anddev.andengine.opengl.c.c.c arcadeRegion;
	public org.anddev.andengine.opengl.c.a.a.a_2 challengeTexture;
	public org.anddev.andengine.opengl.c.c.c challengeRegion;
	
	public org.anddev.andengine.opengl.c.a.a.a_2 helpTexture;
	public org.anddev.andengine.opengl.c.c.c helpRegion;	
	public org.anddev.andengine.opengl.c.a.a.a_2 moreTexture;
	public org.anddev.andengine.opengl.c.c.c moreRegion;
	public org.anddev.andengine.opengl.c.a.a.a_2 musicTexture;
	public org.anddev.andengine.opengl.c.c.b musicButtonRegion;
	public org.anddev.andengine.opengl.c.a.a.a_2 effectTexture;
	public org.anddev.andengine.opengl.c.c.b effectButtonRegion;
	
	/**
	 * Both default to true when c() reads the "data" preferences; MusicToggleSprite flips and
	 * saves musicOn, and the handlers here check effectOn before buttonSound.e().
	 */
	public static boolean musicOn;
	public static boolean effectOn;
	/**
	 * Assigned in c() and left unassigned if a load there throws, hence the null check on
	 * backgroundMusic in h() and i().
	 */
	public static a buttonSound;
	public static org.anddev.andengine.a.a.a backgroundMusic;
	
	/**
	 * Once a mode is chosen, gameMode is 1, 2 or 3 and prefixes every key refreshLevelData()
	 * reads, so modes keep separate stars, scores and top level; levelCount is 270 for modes 1 and
	 * 3 and 90 for mode 2.
	 */
	public static int gameMode = 0;
    public static int levelCount = 0;
	
    private org.anddev.andengine.c.a.a_2 camera;  
    
	private b_2 scene;
	
	//Layout elements
	RenderSurfaceView gameSurface;
	FrameLayout optionView;
	private ImageButton backButton;
	private GridView levelGrid;
	ArrayList levelRecords;
	LevelGridAdapter levelAdapter;
	
	public static int timeOfDay;	
	private AdView adView;
	IMInterstitial interstitialAd;
	                                        
	// 1: main menu shown, 2: level selection shown, -1: switching
	int screenState = 0;
    /**
     * Playable levels in the current mode, from the "<gameMode>toplevel" preference;
     * LevelClickListener ignores grid positions at or above it.
     */
    int unlockedLevels;

	/**
	 * The state is captured before it is set to -1, so onKeyDown() swallows Back until the
	 * switcher runs. OptionViewSwitcher opens the level view only for a captured 1; any other
	 * value, including -1 from a second call before the first has run, shows the render surface.
	 */
	final void toggleOptionView(){
		int t = screenState;
		screenState = -1;
		runOnUiThread(new OptionViewSwitcher(this, t));
	}

	final void showHelpDialog(){
		runOnUiThread(new HelpDialogOpener(this));
	}

	static {
		//timeOfDay
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 4-7 give 0, 8-10 give 1, 11-13 give 2, 14-16 give 3, 17-18 give 4, 19-20 give 5,
		// and 21-23 or 0-3 give 6. At 15:00 the value is 3, so bg3.jpg and back3.ogg are loaded.
		// It is set once at class load.
		if (hour <= 7 && hour >= 4)
			timeOfDay = 0;
		else if(hour <= 10 && hour >= 8) 
			timeOfDay = 1;
		else if(hour <= 13 && hour >= 11)
			timeOfDay = 2;
		else if(hour <= 16 && hour >= 14)
			timeOfDay = 3;
		else if(hour <= 18 && hour >= 17)
			timeOfDay = 4;
		else if(hour <= 20 && hour >= 19)
			timeOfDay = 5;
		else timeOfDay = 6;
	}
	
	/**
	 * If open() throws, the error is only printed and fileStream stays null; the null check then
	 * skips close(). The decoded bitmap becomes the option view's background in a_().
	 */
	private Bitmap loadBackgroundBitmap(){
		InputStream fileStream = null;
		AssetManager assetManager = this.getAssets();
		
		try{
			fileStream = assetManager.open("gfx/bg" + timeOfDay +".jpg");
		} catch (IOException e){
			e.printStackTrace();
			//fail to load background
		} 
		
		Bitmap bitmap = BitmapFactory.decodeStream(fileStream);
		try{
			if(fileStream != null) fileStream.close();
		} catch (IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}
	

	
    @Override
	public final void a(){
		
		if(musicOn) backgroundMusic.f();
	}
    
	/**
	 * Resizes levelRecords only when its size differs from levelCount, so going from mode 1 to
	 * mode 3 (both 270) reuses the same records and just overwrites their fields. Totals go to the
	 * totalscore and totalstar views, so the layout must already be set.
	 */
	final void refreshLevelData() {
		if(levelRecords.size() != levelCount){
			levelRecords.clear();
			for(int i = 0; i < levelCount; i++)
				levelRecords.add(new LevelRecord(this));
		}		
		
		SharedPreferences data = getSharedPreferences("data",Context.MODE_APPEND);
		int totalScore = 0;
		int totalStarNum = 0;
		// Keys join gameMode, a name and the 1-based level: mode 2, level 5 reads "2starNum5" and
		// "2bestScore5"; a missing key counts as 0.
		for(int i = 0; i < levelCount; i++){			
			LevelRecord rd = (LevelRecord)levelRecords.get(i);
			rd.levelIndex = i + 1;
			rd.starCount = data.getInt(gameMode + "starNum" + rd.levelIndex,0);
			totalScore += data.getInt(gameMode + "bestScore" + (i+1), 0);
			totalStarNum += data.getInt(gameMode + "starNum" + (i+1), 0);
		}
		// Default 1 lets a mode with no saved progress open only level 1 (grid position 0).
		unlockedLevels = data.getInt(gameMode + "toplevel", 1);
		((TextView)findViewById(R.id.totalscore)).setText("" + totalScore);
		((TextView)findViewById(R.id.totalstar)).setText("" + totalStarNum);
	}

	
	
    /**
     * After super.a_(), sets screenState to 1 with the render surface shown and the level view
     * hidden. levelRecords must exist before refreshLevelData() and is filled before the adapter
     * is attached; while levelCount is still 0 the list is empty and both totals read 0.
     * levelAdapter keeps the adapter for later notifyDataSetChanged() calls.
     */
    @Override
	protected final void a_()
	{
		super.a_();		
		screenState = 1;
		gameSurface = (RenderSurfaceView)findViewById(R.id.main_surface);
		optionView = (FrameLayout)findViewById(R.id.optionview);
		
		gameSurface.setVisibility(View.VISIBLE);
		optionView.setVisibility(View.GONE);
		
		//bg
		optionView.setBackgroundDrawable(new BitmapDrawable(loadBackgroundBitmap()));
				
		levelRecords = new ArrayList();
		levelGrid = (GridView)findViewById(R.id.levelChoose);		
		refreshLevelData();
		levelGrid.setAdapter(new LevelGridAdapter(this));
		levelAdapter = (LevelGridAdapter)levelGrid.getAdapter();
		levelGrid.setOnItemClickListener(new LevelClickListener(this));
		backButton = (ImageButton)findViewById(R.id.backbutton);
		backButton.setOnClickListener(new BackButtonListener(this));
	}
    
    /**
     * Any display other than 480x800 or 800x480 keeps the current size, 480x720 by default. The
     * same size goes to the camera and to the PORTRAIT options object, whose i() and k() results
     * are returned.
     */
    @Override
	public final org.anddev.andengine.c.a_2 b() {
    	
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();    	
		display.getMetrics(dm);
    	
    	if(dm.widthPixels == 480 && dm.heightPixels == 800 
    			||dm.widthPixels == 800 && dm.heightPixels == 480){
    		screenWidth = 480;
    		screenHeight = 800;
    	}
		camera = new org.anddev.andengine.c.a.a_2(screenWidth, screenHeight); 
		return new org.anddev.andengine.c.a_2(new org.anddev.andengine.c.c.a_2(
				org.anddev.andengine.c.c.b.PORTRAIT,
				new org.anddev.andengine.c.c.a.c(
						screenWidth, screenHeight),
				camera).i().k());
	}


	/**
	 * Preferences are read first so musicOn and effectOn pick the button pictures loaded below.
	 * Sounds come from back<timeOfDay>.ogg and button.ogg under "audio/"; an IllegalStateException
	 * or IOException is only printed, and any sound field assigned after the failing call stays
	 * unassigned. All textures are then passed together in one call at the end.
	 */
	@Override
	public final void c() {
		SharedPreferences data = getSharedPreferences("data",MODE_APPEND);
		effectOn = data.getBoolean("effect", true);
		musicOn = data.getBoolean("music", true);
		
		try{
			// background
			org.anddev.andengine.a.a.b.a("audio/");
			backgroundMusic = org.anddev.andengine.a.a.b.a(aH.e(), this, "back" + timeOfDay + ".ogg");
			backgroundMusic.h();
			// ui sound
			org.anddev.andengine.a.b.b.a("audio/");
			buttonSound 
			= org.anddev.andengine.a.b.b.a(l(),
					this, "button.ogg");
		} catch (IllegalStateException e){
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		}
		
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");
		this.bgTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 1024, org.anddev.andengine.opengl.c.f.b);
		this.bgRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.bgTexture, this, "bg" + timeOfDay+ ".jpg");

		this.titleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 256, org.anddev.andengine.opengl.c.f.b);

		this.titleRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.titleTexture, this, "titleen.png");

		this.bubbleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 512, org.anddev.andengine.opengl.c.f.b);

		this.bubbleRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.bubbleTexture, this, "bubble.png");	

		this.puzzleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 128,org.anddev.andengine.opengl.c.f.b);		
		this.puzzleRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.puzzleTexture, this, "puzzle.png",0,2,1);		
		this.arcadeTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 128,org.anddev.andengine.opengl.c.f.b);		
		this.arcadeRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.arcadeTexture, this, "arcade.png",0,2,1);		
		this.challengeTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 128,org.anddev.andengine.opengl.c.f.b);		
		this.challengeRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.challengeTexture, this, "challeage.png",0,2,1);

		this.helpTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64,org.anddev.andengine.opengl.c.f.b);		
		this.helpRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.helpTexture, this, "help.png",0,2,1);		
		this.moreTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64,org.anddev.andengine.opengl.c.f.b);		
		this.moreRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.moreTexture, this, "more.png",0,2,1);

		this.musicTexture = new org.anddev.andengine.opengl.c.a.a.a_2(64, 64,org.anddev.andengine.opengl.c.f.b);
		// Shows the stored setting at start; MusicToggleSprite reloads this texture with the other
		// picture on each toggle.
		this.musicButtonRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.musicTexture, this, musicOn ? "musicon.png" : "musicoff.png");

		this.effectTexture = new org.anddev.andengine.opengl.c.a.a.a_2(64, 64,org.anddev.andengine.opengl.c.f.b);
		this.effectButtonRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.effectTexture, this, effectOn ? "effecton.png" : "effectoff.png");

		this.shareTexture = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64,org.anddev.andengine.opengl.c.f.b);		
		this.shareRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.shareTexture, this, "game/share.png",0,2,1);

		aH.f().a(bgTexture, titleTexture, puzzleTexture, bubbleTexture,
				arcadeTexture,challengeTexture, musicTexture, effectTexture, helpTexture, moreTexture, shareTexture);	


	}

	
	/**
	 * Adds two layers in a loop: layer 0 gets the background, bubble and title sprites, layer 1
	 * gets eight buttons, and each button is also passed to scene.a().
	 */
	@Override
	public final b_2 d() {
		scene = new b_2();
		for(int i = 0; i < 2; i++)
			scene.b(new org.anddev.andengine.d.a_2());

		scene.b();

		// layer 0: background, layer 1: controls
		scene.c(0).b(new org.anddev.andengine.d.e.d(
				screenWidth, 
				screenHeight,bgRegion, (byte) 0));
		//Title && titile bubbles
		scene.c(0).b(new org.anddev.andengine.d.e.d(
				screenWidth - bubbleRegion.b(), 
				screenHeight - bubbleRegion.c() - 160, bubbleRegion));
		org.anddev.andengine.d.e.d title = new org.anddev.andengine.d.e.d(
				0,
				0,
				titleRegion);		
		title.a(0f, 0f);
		scene.c(0).b(title);

		/*------------------
		 * Buttons
		 *------------------*/	    

		ButtonSprite playButton = 
				new LevelOneButton(this, puzzleRegion);
		// First coordinate is (screenWidth - k())/2, e.g. (480 - 200)/2 = 140 when k() returns
		// 200; the second adds 70 to title.d_() + title.u().
		playButton.a((screenWidth - playButton.k())/2, title.d_() + title.u() + 70);		
		scene.c(1).b(playButton);
		scene.a(playButton);
		
		ButtonSprite challengeButton = 
				new LevelThreeButton(this, challengeRegion);
		// Each later mode button reuses the previous button's c_() and adds 30 to its d_() + u(),
		// stacking puzzle, challenge, arcade, whose callbacks set gameMode 1, 3 and 2.
		challengeButton.a(playButton.c_(), playButton.d_() + playButton.u() + 30);		
		scene.c(1).b(challengeButton);
		scene.a(challengeButton);

		ButtonSprite timeTrialButton = 
				new LevelTwoButton(this, arcadeRegion);
		timeTrialButton.a(challengeButton.c_(), challengeButton.d_() + challengeButton.u() + 30);		
		scene.c(1).b(timeTrialButton);
		scene.a(timeTrialButton);

		//Music
		org.anddev.andengine.d.e.d musicSprite = new MusicToggleSprite(this, musicButtonRegion);				
		// Music, effect, more and help all take music's d_() as second coordinate; music's first
		// is 5, effect sits 15 past music's c_() + k(), more at screenWidth - k() - 5, and help 15
		// before more's c_().
		musicSprite.a(5, screenHeight - musicSprite.u() - 5);
		scene.c(1).b(musicSprite);
		scene.a(musicSprite);
		
		org.anddev.andengine.d.e.d effectSprite = new EffectToggleSprite(this, effectButtonRegion);				
		effectSprite.a(musicSprite.c_() + musicSprite.k() + 15, musicSprite.d_());
		scene.c(1).b(effectSprite);
		scene.a(effectSprite);
		
		ButtonSprite moreSprite = new MoreButtonSprite(this, moreRegion);
		moreSprite.a(screenWidth - moreSprite.k() - 5, musicSprite.d_());
		scene.c(1).b(moreSprite);
		scene.a(moreSprite);
		
		ButtonSprite helpSprite = new HelpButtonSprite(this, helpRegion);
		helpSprite.a(moreSprite.c_() - helpSprite.k() - 15, musicSprite.d_());
		scene.c(1).b(helpSprite);
		scene.a(helpSprite);

		ButtonSprite shareSprite = new ShareButtonSprite(this, shareRegion);
		shareSprite.a((screenWidth - shareSprite.k())/2, screenHeight - shareSprite.u() - 5);
		scene.c(1).b(shareSprite);
		scene.a(shareSprite);

		return scene;
	}

	@Override
	protected final int e() {
		return R.layout.main;
	}
	
	@Override
	protected final int f(){
		return R.id.main_surface;
	}

	/**
	 * Calls super.h() first; when the level view is open (state 2) it rereads the preferences and
	 * refreshes the grid. f() is called only when musicOn is set, backgroundMusic was loaded and
	 * e() returns false.
	 */
	@Override
	public final void h() {
		
		super.h();
		if(screenState == 2){
			refreshLevelData();
			levelAdapter.notifyDataSetChanged();
		}
		if(musicOn && backgroundMusic != null && !backgroundMusic.e()) backgroundMusic.f();
	}
	/**
	 * Counterpart of h(): g() is called only when musicOn is set, backgroundMusic exists and e()
	 * returns true.
	 */
	@Override
	public final void i(){
		super.i();
		if(musicOn && backgroundMusic != null && backgroundMusic.e()) backgroundMusic.g();			
			
	}
    /**
     * Each creation initialises InMobi, builds one interstitial, attaches InterstitialAdListener
     * and requests a load; the listener shows the ad once it reports READY.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    	
    	    	    
        //------AdHost
		InMobi.initialize(this, "YOUR_INMOBI_PROPERTY_ID");
		interstitialAd = new IMInterstitial(this, "YOUR_INMOBI_PROPERTY_ID");	
	    interstitialAd.setIMInterstitialListener(new InterstitialAdListener(this));
	    interstitialAd.loadInterstitial();
    }
	/**
	 * adView exists only if onResume() ran while screenHeight was 720, so it is null-checked; a()
	 * is called before super.onDestroy().
	 */
	@Override
	protected void onDestroy() {
		if( adView != null) adView.a();
		super.onDestroy();
		
	}
	    /**
	     * Only Back's ACTION_DOWN is intercepted: state 2 returns to the main menu via
	     * toggleOptionView() and consumes it, state 1 gets default handling, and any other state
	     * (-1 while switching, 0 before a_()) consumes it without effect.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
	    		switch(screenState){
	    		case 2:
	    			toggleOptionView();
	    			return true;
	    		case 1:
	    			return super.onKeyDown(keyCode, event);
	    		default:
	    			return true;
	    		}   		
	    	}
	    	
	        return super.onKeyDown(keyCode, event);
	       
	    }
	    
	    @Override
	    protected void onResume() {
	      super.onResume();
	      // The banner is added only while the height is still 720. It is placed on top of the
	      // existing layout with top gravity, once; later resumes keep it.
	      if(screenHeight == 720 && adView == null){
	      adView = new AdView(this, com.google.ads.g.b, "YOUR_ADMOB_PUBLISHER_ID");	      
	      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	    		  FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	        
	        params.topMargin = 0;
	        params.gravity = Gravity.TOP;
	        addContentView(adView, params);
	        com.google.ads.d adRequest = new com.google.ads.d
	        (); 
	        adView.a(adRequest);
	      }
	    }
	    

}
