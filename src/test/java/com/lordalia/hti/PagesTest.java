/*
 * Exercises the content screens: the news list filled from the server and its links to the
 * document screen, the document screen that loads images directly and other files through an
 * online viewer, and the web screen with its back-key history. A screen opened without a usable
 * URL shows a no-preview text in place of the hidden WebView.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTest {

    @Test
    public void newsListsAtMostFifteenSubjectsAndOpensTheirDocuments() {
        // Reaches the menu as a visitor of institution 201 through the user-type screen.
        UserTypeSelection selection = follow(loginInstitution("201"), UserTypeSelection.class);
        click(selection, R.id.visitorUsertype);
        MainActivity menu = follow(selection, MainActivity.class);
        click(menu, R.id.newsButton);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(News.class.getName(), opened.getComponent().getClassName());
        serverIsSlow();
        News news = Robolectric.buildActivity(News.class, opened).setup().get();
        ListView list = news.findViewById(R.id.listNews);
        // The list is empty while the server is held and holds 15 items once it answers.
        assertEquals(0, list.getAdapter().getCount());
        serverAnswers();
        assertEquals(15, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_text_view);
        assertEquals("تعميم رقم 1", first.getText().toString());

        // Item 0 carries a full https address and item 1 a relative path, which is passed on
        // unchanged.
        list.performItemClick(null, 0, 0);
        assertEquals("https://amal.example/files/notice1.pdf", follow(news, WebPDF.class).getIntent().getStringExtra("web_intent_url"));
        list.performItemClick(null, 1, 0);
        assertEquals("amal/files/notice2.pdf", follow(news, WebPDF.class).getIntent().getStringExtra("web_intent_url"));
    }

    /**
     * A null url leaves the extra out entirely.
     */
    private <T extends android.app.Activity> T page(Class<T> screen, String url) {
        Intent intent = new Intent(app, screen);
        if (url != null) intent.putExtra("web_intent_url", url);
        return open(screen, intent);
    }

    private static String loaded(android.app.Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webviewWeb)).getLastLoadedUrl();
    }

    /**
     * No preview means the text is visible with its message and the WebView is invisible rather
     * than gone.
     */
    private void assertNoPreview(android.app.Activity page) {
        TextView preview = page.findViewById(R.id.previewTextWeb);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(app.getString(R.string.no_preview_available), preview.getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.webviewWeb).getVisibility());
    }

    @Test
    public void documentViewLoadsImagesDirectlyAndDocumentsThroughTheViewer() {
        assertEquals("https://nour.example/files/calendar.png", loaded(page(WebPDF.class, "https://nour.example/files/calendar.png")));
        String document = "https://amal.example/get.php?f=a.pdf&v=2";
        // This address is wrapped: the loaded URL is the viewer with embedded=true and the whole
        // document address, query included, as its url parameter.
        Uri viewer = Uri.parse(loaded(page(WebPDF.class, document)));
        assertEquals("https://docs.google.com/viewer", viewer.buildUpon().clearQuery().build().toString());
        assertEquals("true", viewer.getQueryParameter("embedded"));
        assertEquals(document, viewer.getQueryParameter("url"));
        // Neither a .txt file nor a relative path gets a preview.
        assertNoPreview(page(WebPDF.class, "https://amal.example/notes.txt"));
        assertNoPreview(page(WebPDF.class, "amal/files/notice2.pdf"));
    }

    @Test
    public void webPageLoadsItsUrlAndBackWalksTheHistory() {
        Web web = page(Web.class, "https://amal.example/");
        WebView view = web.findViewById(R.id.webviewWeb);
        assertEquals("https://amal.example/", loaded(web));
        shadowOf(view).setCanGoBack(true);
        // With history present, the back key is consumed and calls goBack exactly once.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        assertNoPreview(page(Web.class, null));
    }
}
