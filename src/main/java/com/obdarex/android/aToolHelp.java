/*
 * Help screen that loads an HTML page from the "help/" asset folder, resolves bracketed du/Sie
 * alternatives, inlines the stylesheet, and shows the result in a WebView. The topic comes from
 * the "help_topic" setting and defaults to "about". Link clicks are intercepted. http and https
 * links go to TOOLS.URL, and other links are reduced to a topic name and opened through
 * TOOLS.HELP.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class aToolHelp extends Activity {

    private WebView
            vWebImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lay_help);
        TOOLS.STYLE(this); //Stil setzen

        vWebImage = (WebView) findViewById(R.id.web_Help);

        //Hilfe Datei laden
        String vHelpTopic = GLOBAL.SETTINGS.GET("help_topic", "about");
        String html = TOOLS.FILELOAD(this,"help/" + vHelpTopic + ".htm");

        // Du/Sie resolution runs before the CSS is inlined, so bracket text inside the stylesheet
        // is not touched.
        html = duSieFormatierung(html);
        html = cssErgaenzen(html);
        vWebImage.setWebViewClient(new WebViewClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url){
            String buffer = "";
            String urlSub = "";
            boolean loadInWebView;
            int urlLength;
            urlLength = url.length();

            // Zugriff auf andere Seiten soll direkt an die entsprechende
            // Browser-App weitergegeben werden
            if (url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0) {
                // Returning true tells the WebView not to load this URL itself; TOOLS.URL handles
                // it instead.
                loadInWebView = true;
                TOOLS.URL(aToolHelp.this, url);
            } else {

                //--Ermitteln des URL-Suffix--
                buffer = "";
                urlSub = "";
                if (url.indexOf("/") != -1) {
                    while (!buffer.equals("/")) {
                        buffer = "" + url.charAt(urlLength - 1);
                        urlSub = buffer + urlSub;
                        urlLength--;
                    }
                    urlSub = urlSub.substring(1);
                }

                //--
                // SUFFIX ermittelt, jetzt eigentlicher Zugriff
                if (urlSub.equals("/")) {
                    loadInWebView = !true;
                } else {
                    // Every ".htm" is removed, so the example above opens topic "titration"
                    // through TOOLS.HELP.
                    urlSub = urlSub.replace(".htm", "");
                    loadInWebView = true;
                    TOOLS.HELP(aToolHelp.this, urlSub);
                }
            }
            return loadInWebView;
        }});

        // With this base URL, relative links and resources in the page resolve inside the assets
        // help folder.
        vWebImage.loadDataWithBaseURL("file:///android_asset/help/", html, "text/html", "utf-8", null);
        vWebImage.setInitialScale(100);
        vWebImage.getSettings().setBuiltInZoomControls(true);
    }

    private String cssErgaenzen(String html) {

        // css style hinzufügen ---------------------------------------
        String css = "<style type=\"text/css\">" + TOOLS.FILELOAD(this, "help/aklabor.css") + "</style>";
        // Only this exact link tag text is replaced; any other spelling of it keeps the external
        // stylesheet reference.
        html = html.replace("<link rel=\"stylesheet\" type=\"text/css\" href=\"aklabor.css\">", css);
        return html;

    }

    /**
     * Each call resolves the first bracket pair and then recurses. Bracket text containing "/" is
     * replaced everywhere by the part before the first slash, or by the part after it when the
     * siezen/duzen setting is true. So "[dich/Sie]" becomes "dich" or "Sie". Brackets without a
     * slash are kept and the search continues past them.
     */
    private String duSieFormatierung(String text) {
        String klammer;
        String result = text;
         // Finde die öffnende Klammer
        int start = text.indexOf("[");
        //Wenn keine mehr da sind -> fertig
        if(start== -1){
            return result;
        }
        //Finde dann die schließende Klammer
        int ende = text.indexOf("]");
        //Ist eine Klammer nicht gefunden worden kann auch nicht ersetzt werden
        if(ende == -1)
        {
           return result;
        }
        // Steht die schließende Klammer vor der öffnenden -> ungültiges Konstrukt
        if(start > ende)
        {
            // A "]" before the first "[" ends processing, so any later brackets stay as written.
            Log.e("aToolHelp", "\"[\" fehlt vor Zeichen: "+ende);
            return result;

        }
        // finde den String zwischen den Klammern
        klammer = text.substring(start, ende + 1);
        // Klammern ohne "/" bleiben unverändert, weiter nach dem Konstrukt suchen
        if (klammer.indexOf("/") == -1) {
            // Only the tail after this bracket is searched again, so a slash-free bracket is not
            // found over and over.
            return text.substring(0, ende + 1) + duSieFormatierung(text.substring(ende + 1));
        }
        // je nach Einstellung Sie- oder Du-Form einsetzen
        result = result.replace(klammer, GLOBAL.SETTINGS.GET(getString(R.string.einstellungen_siezen_duzen_key),false) ? klammer.substring(klammer.indexOf("/") + 1, klammer.length() - 1) : klammer.substring(1, klammer.indexOf("/")));
        // rekursiv weitere Klammern ersetzen
        result = duSieFormatierung(result);
        return result;
    }

        //--- std ---------------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_game, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        switch (pMenuItem.getItemId()) {
            case R.id.mnu_Quit:
                QUIT();
            break;
            default:
                break;
        }
        return true;
    }


    //---std-----------------------------------------------------------------------------------------------

    public void QUIT() {
        finish();
    }

}
