/*
 * Robolectric shadow for PdfDocument's page and output calls: startPage draws each page onto a new
 * bitmap-backed canvas, records it in a static list and wraps it in a real PdfDocument.Page by
 * reflection, and writeTo emits a short PDF-like text holding the number of recorded pages. The
 * list only grows here, so it spans every document started through this shadow.
 */
package com.telvotec.yournurse.admin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The part of the host that Robolectric lacks: PdfDocument's natives. Each page is a plain canvas,
 * kept so tests can read what was drawn; writeTo writes a minimal PDF naming the page count.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    static final List<Canvas> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888));
        pages.add(canvas);
        // Page's constructor is not public, and the parameter types and order must match
        // Page(Canvas, PageInfo) or the reflective call throws.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    /**
     * Left empty so the page's canvas stays in the list for tests to inspect.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        out.write(("%PDF-1.4\n% pages: " + pages.size() + "\n%%EOF\n").getBytes());
    }

    @Implementation
    protected void close() {
    }
}
