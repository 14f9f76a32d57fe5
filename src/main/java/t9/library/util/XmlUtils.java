/*
 * Converts between XML text and JDOM: elementToString serializes one element, parseXml builds a
 * Document, and parseRootElement returns that Document's root. Parse failures are printed and
 * yield null.
 */
package t9.library.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlUtils {
	public static String elementToString(Element element) {
		String string = "";
		XMLOutputter outputter = new XMLOutputter();
		// JDOM attaches the element as this Document's root, so the element must not already have
		// a parent.
		Document doc = new Document(element);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			outputter.output(doc, baos);
			// The bytes become text using the platform default charset; an IOException leaves the
			// empty string.
			string = new String(baos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static Document parseXml(String content) {
		Document document = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			// external entities resolve to empty content
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			document = builder
					.build(new StringReader(content));
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return document;
	}
	public static Element parseRootElement(String xml){
		try {
			Document document = parseXml(xml);
			if (document != null) {
				return document.getRootElement();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when parsing failed or any exception was thrown.
		return null;
	}
}
