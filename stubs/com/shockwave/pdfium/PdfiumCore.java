/*
 * Stand-in for pdfium-android's PdfiumCore, the native renderer core that android-pdf-viewer calls
 * and whose native library cannot load here. It hands the parsing (page count and page sizes) to
 * PDFBox and renders each page as a blank white page; it has only the members that the viewer calls.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike pdfium-android, which draws each page's content natively, renderPageBitmap here only
 * paints the bitmap white. openPage returns the page index instead of a native page handle. Meta,
 * table of contents and page links come back empty. mapRectToDevice returns coords unmapped, and
 * closeDocument releases nothing.
 */
public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        List<float[]> sizes = new ArrayList<float[]>();
        PDDocument document = PDDocument.load(data, password == null ? "" : password);
        try {
            for (PDPage page : document.getPages()) {
                PDRectangle box = page.getMediaBox();
                sizes.add(new float[]{box.getWidth(), box.getHeight()});
            }
        } finally {
            document.close();
        }
        return new PdfDocument(sizes);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return newDocument(out.toByteArray(), password);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] size = doc.pageSizes.get(index);
        return new Size((int) (size[0] * densityDpi / 72), (int) (size[1] * densityDpi / 72));
    }

    public long openPage(PdfDocument doc, int index) {
        return index;
    }

    /** Fills the bitmap white: a blank page. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        return coords;
    }

    public void closeDocument(PdfDocument doc) {
    }
}
