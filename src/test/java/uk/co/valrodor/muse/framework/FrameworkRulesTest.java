package uk.co.valrodor.muse.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import uk.co.valrodor.muse.framework.utils.SiXmlUtils;
import uk.co.valrodor.muse.framework.xml.SanitizingInputStream;

/**
 * Rules the protocol classes and the receive stream rely on.
 */
class FrameworkRulesTest {

	@Test
	void absentIntIsMinusOne() throws Exception {
		Element el = SiXmlUtils.parseXML("<sireq><fn><play><pid>p1</pid><ix>3</ix><ctm></ctm></play></fn></sireq>").getDocumentElement();
		assertEquals(3, SiXmlUtils.getIntContent(el, "ix"));
		assertEquals(-1, SiXmlUtils.getIntContent(el, "ctm"));
		assertEquals(-1, SiXmlUtils.getIntContent(el, "missing"));
	}

	@Test
	void booleanIsWrittenAsTrueOrFalse() throws Exception {
		StringWriter w = new StringWriter();
		SiXmlUtils.write(w, "<edit>", "</edit>", true);
		SiXmlUtils.write(w, "<cve>", "</cve>", false);
		assertEquals("<edit>true</edit><cve>false</cve>", w.toString());
	}

	@Test
	void secondXmlDeclarationIsDropped() throws Exception {
		String decl = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		byte[] data = (decl + "<a>1</a>\u0001" + decl + "<b><![CDATA[x]]></b>").getBytes(StandardCharsets.UTF_8);
		// One byte per read, so the declaration is split across reads.
		SanitizingInputStream in = new SanitizingInputStream(new ByteArrayInputStream(data) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertEquals("<a>1</a><b><![CDATA[x]]></b>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
	}
}
