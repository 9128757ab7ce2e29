/* Stand-in for pdfium-android's PdfDocument (see PdfiumCore): the page sizes, in points. */
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

/**
 * Unlike pdfium-android's real links, every Link getter here returns null.
 */
public class PdfDocument {
    final List<float[]> pageSizes;

    PdfDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        public RectF getBounds() {
            return null;
        }

        public Integer getDestPageIdx() {
            return null;
        }

        public String getUri() {
            return null;
        }
    }
}
