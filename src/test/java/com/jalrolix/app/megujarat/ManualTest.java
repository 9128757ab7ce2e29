/*
 * Opens ManualActivity on a PDF from the local file server and drives its page controls by button
 * label. A filled total-page label shows that the document has loaded. Typed page numbers count
 * from 1 while pdfView.getCurrentPage counts from 0, so typing 4 waits for page 3. The test
 * expects the plus button to reach zoom 2 and minus to stop at 1.
 */
package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.app.megujarat.Activities.ManualActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ManualTest extends AppTest {

    /**
     * Compares against the 0-based page index of the PDF view.
     */
    private void awaitPage(final ManualActivity manual, final int page) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manual.pdfView.getCurrentPage() == page;
            }
        });
    }

    /** Taps the button with the given label, as the layout's android:onClick wires it. */
    private static void press(View view, String label) {
        // Labels must match exactly; every matching button in the tree is clicked, not only the
        // first.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    @Test
    public void manualShowsThePdfAndPagesThroughIt() throws Exception {
        signedIn("101");
        final ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, new Intent(app, ManualActivity.class)
                .putExtra("kitID", "11").putExtra("PDFUrl", "http://localhost:8089/files/manual.pdf")
                .putExtra("pageTitle", "Letters Book")).setup().get();
        View screen = manual.findViewById(android.R.id.content);
        final TextView total = manual.findViewById(R.id.lblTotalPage);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return total.getText().length() > 0;
            }
        });
        // /4 means a four-page document, and the go-to field starts at 1.
        assertEquals("/4", total.getText().toString());
        assertEquals("1", ((TextView) manual.findViewById(R.id.editGoToPage)).getText().toString());

        // Next moves from index 0 to index 1.
        press(screen, "Next");
        awaitPage(manual, 1);

        type(manual, R.id.editGoToPage, "4");
        press(screen, "Go");
        awaitPage(manual, 3);
        // A value that is not a number must leave the view on index 3.
        type(manual, R.id.editGoToPage, "two");
        press(screen, "Go");
        awaitPage(manual, 3);

        // Prev moves from index 3 to index 2.
        press(screen, "Prev");
        awaitPage(manual, 2);

        press(screen, "+");
        assertEquals(2f, manual.pdfView.getZoom(), 0.001f);
        press(screen, "-");
        assertEquals(1f, manual.pdfView.getZoom(), 0.001f);
        // A second minus at zoom 1 must not go lower.
        press(screen, "-");
        assertEquals(1f, manual.pdfView.getZoom(), 0.001f);
    }
}
