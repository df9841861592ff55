// Stand-in for the engine's level loader (not the real engine): parses an XML asset with SAX
// and hands the attributes of each registered element to its listener.
package org.anddev.andengine.f;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class a {

	private String mBasePath = "";
	private final HashMap<String, b> mListeners = new HashMap<String, b>();

	public void a(final String basePath) {
		mBasePath = basePath;
	}

	public void a(final String elementName, final b listener) {
		mListeners.put(elementName, listener);
	}

	public void a(final Context context, final String file) throws IOException {
		final InputStream in = context.getAssets().open(mBasePath + file);
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(final String uri, final String localName, final String qName,
						final Attributes attributes) {
					final b listener = mListeners.get(localName == null || localName.length() == 0 ? qName : localName);
					if (listener != null) {
						listener.a(attributes);
					}
				}
			});
		} catch (final ParserConfigurationException e) {
			throw new IOException(e);
		} catch (final SAXException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
