/*
 * Runs one quiz step in which the learner picks, on two wheels, the products that form when an
 * acid reacts with water, which is shown fixed as the base partner. initQuestions reads the
 * questions from a data file, nextQuestion shows the next acid, and the OK button calls check,
 * which colours the answer buttons, blinks them through timed Handler posts and then opens either
 * a retry prompt or loesungDialog. The wrong-index lists, the current question and the two
 * parallel base lists are shared fields, read both by check and by the adapters that
 * changeColorToWrong builds. Once the chosen number of questions is used up, loesungDialog moves
 * on to the next enabled quiz part or to the evaluation screen.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Display wählt Korrespondierende Base zur Säure
 *
 */
public class PhSaeureTest2 extends Activity {
    /**
     * Font size given to all four wheel adapters, both the ones built in onCreate and the
     * red-marking ones rebuilt by changeColorToWrong.
     */
    private final int TEXTSIZE = 12;

    private Button but_ok, but_saeure1, but_saeure2, but_base1, but_base2;
    private TextView tv_saeure1, tv_base1;
    /**
     * Background of but_base2 taken before any recolouring; it serves as the neutral look for both
     * answer buttons whenever a green or red mark is cleared.
     */
    private Drawable standard;

    private WheelView wv1, wv2;
    private Handler handler;
    private ArrayList<QuestionSB> questList;
    private QuestionSB question;

    /**
     * Indexes on wv1 chosen wrongly for the current question, so the adapter can paint them red;
     * nextQuestion replaces the list with an empty one.
     */
    private ArrayList<Integer> wrongNumberList;
    /**
     * Same as wrongNumberList, but for indexes on wv2; a wrong index is added again on every
     * failed try, which only repeats the red mark.
     */
    private ArrayList<Integer> wrongNumberList2;


    /**
     * Base names of every question in the file, in file order, captured before shuffling and
     * trimming, so wv2 also offers bases of questions that are not asked. It runs parallel to
     * loesungenBaseFormelList: index i in either list is the same wheel entry.
     */
    private ArrayList<String> loesungenBaseList;
    private ArrayList<String> loesungenBaseFormelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_ph_saeure_test2);

        but_saeure1 = (Button) findViewById(R.id.Button01);
        but_saeure2 = (Button) findViewById(R.id.Button04);

        but_base1 = (Button) findViewById(R.id.Button02);
        but_base2 = (Button) findViewById(R.id.Button05);

        tv_saeure1 = (TextView) findViewById(R.id.textView2);
        tv_base1 = (TextView) findViewById(R.id.textView3);

        wv1 = (WheelView) findViewById(R.id.WheelView01);
        wv2 = (WheelView) findViewById(R.id.WheelView03);

        // Read before any setBackgroundDrawable call, so it holds the layout's own background.
        standard = but_base2.getBackground();

        /* Erzeuge Adapter fuer Saeure-Whellist */
        ArrayWheelAdapter<String> vBegriffAdapter =
                new ArrayWheelAdapter<String>(this, new String[]{"Ammonium", "Natrium", "Oxonium", "Wasser"});
        vBegriffAdapter.setTextSize(TEXTSIZE);
        vBegriffAdapter.setTextGravity(Gravity.CENTER);

        wv1.setViewAdapter(vBegriffAdapter);

        wv1.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                int pos = wv1.getCurrentItem();

                // The order of these cases follows the wheel array above (Ammonium, Natrium,
                // Oxonium, Wasser); reordering that array means changing this mapping, the pos ==
                // 2 test in check and the array copy in changeColorToWrong together.
                if (pos == 0) {
                    but_saeure2.setText(Html.fromHtml("NH<sub>4</sub><sup>+</sup>"));
                } else if (pos == 1) {
                    but_saeure2.setText(Html.fromHtml("Na<sup>+</sup>"));
                } else if (pos == 2) {
                    but_saeure2.setText(Html.fromHtml("H<sub>3</sub>O<sup>+</sup>"));
                } else if (pos == 3) {
                    but_saeure2.setText(Html.fromHtml("H<sub>2</sub>O"));
                }
            }
        });


        but_ok = (Button) findViewById(R.id.buttonOK);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });

        // The base side of the reaction is fixed to water; only the products on the second row are
        // chosen by the learner.
        but_base1.setText(Html.fromHtml("H<sub>2</sub>O"));
        tv_base1.setText("Wasser");

        /* Erzeuge Adapter fuer Base-Whellist */
        loesungenBaseList = new ArrayList<String>();
        loesungenBaseFormelList = new ArrayList<String>();

        handler = new Handler();

        // Must run before the wv2 adapter is built, because it fills loesungenBaseList and
        // loesungenBaseFormelList, and before nextQuestion, which takes from questList.
        initQuestions();

        String data[] = new String[loesungenBaseList.size()];
        loesungenBaseList.toArray(data);

        ArrayWheelAdapter<String> vBegriffAdapter1 =
                new ArrayWheelAdapter<String>(this, data);
        vBegriffAdapter1.setTextSize(TEXTSIZE);
        vBegriffAdapter1.setTextGravity(Gravity.CENTER);

        wv2.setViewAdapter(vBegriffAdapter1);

        wv2.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                // The wheel index is used directly on the formula list; this works because
                // initQuestions adds to both base lists in the same step.
                but_base2.setText(Html.fromHtml(loesungenBaseFormelList.get(wv2.getCurrentItem())));
            }
        });

        // Shows the first question and clears all colour marks; it also re-enables the OK button.
        nextQuestion();
    }

    /**
     * Rates the current wheel choice: it is right only when wv1 is on Oxonium (index 2) and the
     * base name chosen on wv2 equals the current question's base name. Feedback is spread over
     * Handler posts at 150, 300 and 450 ms, so green or red marks blink once before a dialog
     * appears.
     */
    private void check() {
        final int pos = wv1.getCurrentItem();
        final int pos2 = wv2.getCurrentItem();
        final boolean result;
        boolean baseOk = false;
        // On the correct path the blink restores the neutral background saved in onCreate.
        final Drawable back = standard;

        // A wheel reporting position -1 is rated as a wrong answer without looking at the base
        // list.
        if (pos == -1 || pos2 == -1) {
            result = false;
        } else {
            // Compared by name text, so if two questions share a base name, either wv2 entry with
            // that name counts as correct.
            baseOk = question.getBaseName().equals(
                    loesungenBaseList.get(pos2));

            if (pos == 2 && baseOk) {
                result = true;
            } else {
                result = false;
            }
        }

        // Blocks repeat submissions while the timed feedback is running; the button is clickable
        // again only after a retry is confirmed or in nextQuestion.
        but_ok.setClickable(false);

        if (result == true) {
            // Counts correct answers in the shared settings under this part's key; later screens
            // can read it from there.
            int wert = GLOBAL.SETTINGS.GET("fragerichtigeteil2", 0);
            GLOBAL.SETTINGS.SET("fragerichtigeteil2", wert + 1);

            // ######## Richtig ########
            GLOBAL.SOUND.PLAYCORRECT(this);

            but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
            but_saeure2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));

            // Green at 0 ms, neutral at 150 ms, green again at 300 ms: one visible blink before
            // the solution dialog opens at 450 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    but_base2.setBackgroundDrawable(back);
                    but_saeure2.setBackgroundDrawable(back);
                }
            }, 150);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
                    but_saeure2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
                }
            }, 300);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loesungDialog(true);
                }
            }, 450);

        } else {
            // ########Falsch ########

            GLOBAL.SOUND.PLAYWRONG(this);

            // A correct acid choice keeps its button green and only the base is marked wrong.
            // Otherwise the acid index is recorded, and the base is marked separately by baseOk;
            // for example, choosing Natrium with the right base gives red acid and green base.
            if (pos == 2) {
                but_saeure2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
                but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));

                wrongNumberList2.add(pos2);
            } else {
                wrongNumberList.add(pos);
                but_saeure2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));

                if (baseOk) {
                    but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
                } else {
                    wrongNumberList2.add(pos2);
                    but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
                }
            }

            // Rebuilds both wheel adapters so the indexes just added to the wrong lists are drawn
            // in red.
            changeColorToWrong();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // When the acid was right, its green mark is left in place, so only the wrong
                    // parts blink.
                    if (pos != 2) {
                        but_saeure2.setBackgroundDrawable(standard);
                    }

                    but_base2.setBackgroundDrawable(standard);
                }
            }, 150);

            // A final copy is needed because baseOk is assigned inside check and can't be captured
            // by the anonymous Runnable.
            final boolean baseOk2 = baseOk;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (pos == 2) {
                        but_saeure2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
                        but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
                    } else {
                        but_saeure2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));

                        if (baseOk2) {
                            but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_green));
                        } else {
                            but_base2.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_red));
                        }
                    }
                }
            }, 300);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TOOLS.CONFIRM(PhSaeureTest2.this, "Nochmal versuchen?",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Counts retry attempts in the settings before handing control
                                    // back to the learner with the same question.
                                    int wert = GLOBAL.SETTINGS.GET("frageversuchteil2", 0);
                                    GLOBAL.SETTINGS.SET("frageversuchteil2", wert + 1);
                                    but_ok.setClickable(true);
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining a retry shows the solution, which then leads on to
                                    // the next question or part.
                                    loesungDialog(false);
                                }
                            });
                }
            }, 450);
        }
    }

    /**
     * Resets the per-question wrong lists before changeColorToWrong rebuilds the adapters, so no
     * entry is still red from the previous question. The next question is taken from the front of
     * the already shuffled list.
     */
    private void nextQuestion() {
        wrongNumberList = new ArrayList<Integer>();
        wrongNumberList2 = new ArrayList<Integer>();

        changeColorToWrong();

        but_saeure2.setBackgroundDrawable(standard);
        but_base2.setBackgroundDrawable(standard);

        question = questList.remove(0);

        but_saeure1.setText(Html.fromHtml(question.getSaeureFormel()));
        tv_saeure1.setText(Html.fromHtml(question.getSaeureName()));

        but_ok.setClickable(true);
    }

    private void initQuestions() {

        // Lines must be separated by CR LF, because the split matches exactly that pair.
        String vData = TOOLS.FILELOAD(this, "ph_und_saeuren/teil2.dat");

        if (vData != null) {
            String[] vLines = vData.split("\\\r\\\n");

            questList = new ArrayList<PhSaeureTest2.QuestionSB>();

            // Je vier Zeilen bilden eine Frage: Saeurename, Saeureformel, Basename, Baseformel
            for (int j = 0, i = 0; i < vLines.length; i++) {

                // j counts the position inside a group of four lines; case 3 sets j to -1 so the
                // j++ below brings it back to 0. A trailing group of fewer than four lines creates
                // a QuestionSB that is never added to questList.
                switch (j) {
                    case 0:
                        // The question field is only used as a scratch holder here; nextQuestion
                        // overwrites it later.
                        question = new QuestionSB();
                        question.setSaeureName(vLines[i]);
                        break;
                    case 1:
                        question.setSaeureFormel(vLines[i]);
                        break;
                    case 2:
                        question.setBaseName(vLines[i]);
                        loesungenBaseList.add(vLines[i]);
                        break;
                    case 3:
                        question.setBaseFormel(vLines[i]);
                        loesungenBaseFormelList.add(vLines[i]);
                        questList.add(question);
                        j = -1;
                        break;
                }

                j++;
            }

            Collections.shuffle(questList);

            // Number of questions to ask, from the settings, with 2 as default. For example, 7
            // questions in the file and a value of 3 keep the first 3 of the shuffled list; a
            // value above 7 keeps all 7.
            int anzahl = GLOBAL.SETTINGS.GET("frageanzahlteil2", 2);

            List<QuestionSB> list = questList.subList(0, Math.min(anzahl, questList.size()));
            // subList is only a view of the larger list; copying it gives a list of its own that
            // nextQuestion can shrink with remove(0).
            questList = new ArrayList<PhSaeureTest2.QuestionSB>(list);

        } else {
            Log.e(PhSaeureTest2.class.getSimpleName(), "Datei mit Fragen konnte nicht gefunden werden!");
        }

    }

    /**
     * Shows the solution text, always Oxonium plus the current question's base, with a different
     * lead-in depending on richtig. Closing the dialog either loads the next question or, when
     * questList is empty, opens the first later part whose question count in the settings is not
     * 0. If every later count is 0, it opens the evaluation screen instead.
     */
    private void loesungDialog(boolean richtig) {
        final Spanned modText;
        String ant = question.getBaseName();

        if (richtig)
            modText = Html.fromHtml("Du hattest Recht! Die Lösung lautet: <br><br>Oxonium + " + ant + " - Ionen");
        else
            modText = Html.fromHtml("Die Lösung lautet: <br><br>Oxonium" + " + " + ant + " - Ionen");

        TOOLS.INFO(this, modText,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if (questList.size() != 0) {
                            nextQuestion();
                        } else {
                            if (GLOBAL.SETTINGS.GET("frageanzahlteil3", 2) != 0) {
                                TOOLS.SHOW(PhSaeureTest2.this, PhSaeureTest3.class);
                            } else if (GLOBAL.SETTINGS.GET("frageanzahlteil4", 2) != 0) {
                                TOOLS.SHOW(PhSaeureTest2.this, PhSaeureTest4.class);
                            } else if (GLOBAL.SETTINGS.GET("frageanzahlteil5", 2) != 0) {
                                TOOLS.SHOW(PhSaeureTest2.this, PhSaeureTest5.class);
                            } else if (GLOBAL.SETTINGS.GET("frageanzahlteil6", 2) != 0) {
                                TOOLS.SHOW(PhSaeureTest2.this, PhSaeureTest6.class);
                            } else {
                                TOOLS.SHOW(PhSaeureTest2.this, PhSaeureAuswerter.class);
                            }
                            // Ends this part, so it is not left on the back stack under the next
                            // screen.
                            finish(); // beende activity
                        }
                    }
                }, 80);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ph_saeure_test2, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Zurueck ist waehrend des Tests gesperrt
    }

    /**
     * Replaces both wheel adapters with subclasses that paint an entry red when its index is in
     * the matching wrong list. The lists are read through the outer instance each time an item is
     * drawn, so they always reflect the current fields. The acid array must stay in the same order
     * as in onCreate.
     */
    private void changeColorToWrong() {
        ArrayWheelAdapter<String> vBegriffAdapter =
                new ArrayWheelAdapter<String>(this, new String[]{"Ammonium", "Natrium", "Oxonium", "Wasser"}) {

                    @Override
                    public View getItem(int index, final View convertView, final ViewGroup parent) {
                        TextView view = (TextView) super.getItem(index, convertView, parent);

                        // Content colorieren falls es die falsche nummer ist.
                        for (Iterator<Integer> it = wrongNumberList.iterator(); it.hasNext(); ) {
                            if (index == it.next()) {
                                view.setTextColor(Color.RED);
                                break;
                            }
                        }
                        return view;
                    }
                };
        vBegriffAdapter.setTextSize(TEXTSIZE);
        vBegriffAdapter.setTextGravity(Gravity.CENTER);

        wv1.setViewAdapter(vBegriffAdapter);

        // wv2 is rebuilt from the same base list as in onCreate, so its indexes still match
        // loesungenBaseFormelList.
        String data[] = new String[loesungenBaseList.size()];
        loesungenBaseList.toArray(data);

        ArrayWheelAdapter<String> vBegriffAdapter1 =
                new ArrayWheelAdapter<String>(this, data) {

                    @Override
                    public View getItem(int index, final View convertView, final ViewGroup parent) {
                        TextView view = (TextView) super.getItem(index, convertView, parent);

                        // Content colorieren falls es die falsche nummer ist.
                        for (Iterator<Integer> it = wrongNumberList2.iterator(); it.hasNext(); ) {
                            if (index == it.next()) {
                                view.setTextColor(Color.RED);
                                break;
                            }
                        }

                        return view;
                    }
                };
        vBegriffAdapter1.setTextSize(TEXTSIZE);
        vBegriffAdapter1.setTextGravity(Gravity.CENTER);

        wv2.setViewAdapter(vBegriffAdapter1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        // Only the settings item does anything: it leaves the test and opens the start screen.
        // Every selection returns true, handled or not.
        switch (pMenuItem.getItemId()) {
            case R.id.action_settings:
                finish();
                TOOLS.SHOW(PhSaeureTest2.this, PhSaeureStart.class);
                break;
        }

        return true;
    }

    /**
     * Holds one question as read by initQuestions: acid name and formula, plus the expected base
     * name and formula. The name and formula strings are passed to Html.fromHtml, so they may
     * contain markup such as sub and sup tags.
     */
    private class QuestionSB {
        private String saeureName, saeureFormel, baseName, baseFormel;

        public QuestionSB() {
        }

        public String getSaeureName() {
            return saeureName;
        }

        public void setSaeureName(String saeureName) {
            this.saeureName = saeureName;
        }

        public String getSaeureFormel() {
            return saeureFormel;
        }

        public void setSaeureFormel(String saeureFormel) {
            this.saeureFormel = saeureFormel;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getBaseFormel() {
            return baseFormel;
        }

        public void setBaseFormel(String baseFormel) {
            this.baseFormel = baseFormel;
        }

    }

}
