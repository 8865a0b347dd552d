package com.obranix.moonfire.coop;

import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's PdfDocument has no native side under Robolectric (the document counts as closed at once).
 * This one keeps the pages' sizes and writes them as a plain PDF of empty pages: the host draws nothing
 * into a PDF canvas, so the drawn contract itself is not in the file.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * The screen's own PdfDocument, whose pages this writes out.
     */
    @RealObject
    private PdfDocument real;

    @Implementation
    protected long nativeCreateDocument() {
        // A non-zero handle, since a zero one is what makes the host treat the document as closed.
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return 1;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<PdfDocument.PageInfo> pages = real.getPages();
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Object 1 is the catalog and object 2 the page tree, which stays empty until the page
        // numbers are known. Pages are objects 3 and on.
        objects.add("<</Type/Catalog/Pages 2 0 R>>");
        objects.add("");
        for (PdfDocument.PageInfo page : pages) {
            // Objects are numbered from 1, so size() + 1 is the number this page is about to get.
            kids.append(objects.size() + 1).append(" 0 R ");
            objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + page.getPageWidth() + " " + page.getPageHeight() + "]>>");
        }
        objects.set(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages.size() + ">>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The xref has one entry more than there are objects: entry 0 is the free-list head,
        // written before the others.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // Each offset is taken before its object is appended. The first is 9, the length of
            // the header line, written as "0000000009 00000 n ".
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref has to name the offset of the "xref" keyword itself.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        // With US-ASCII one char is one byte, so the offsets counted in chars hold in the file.
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
