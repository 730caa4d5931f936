/*
 * Drives the riddle start menu as a stack of screen layouts in one activity. Button handlers take
 * choices from their view tags and push the next layout, and each transition runs through move,
 * which slides the current top out and the next one in with sounds. The difficulty, duration,
 * length and proceed choices end by starting RiddleGameActivity with them as extras. The highscore
 * path reuses the length screen, then shows a quest picker. Moving to an action instead of a
 * layout sets cleared, which onResume uses to rebuild the stack from the menu. Choices, flags,
 * sound setting and stack survive recreation through the saved-instance bundle.
 */
package com.obdarex.android.riddle.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.obdarex.android.R;
import com.obdarex.android.TOOLS;
import com.obdarex.android.riddle.animation.ViewGroupAnimator;
import com.obdarex.android.riddle.data.QuestionsLoader;
import com.obdarex.android.riddle.util.ArrayStack;
import com.obdarex.android.riddle.util.Highscores;
import com.obdarex.android.riddle.util.Stack;

import de.welrevio.android.media.SoundPlayer;

import java.io.IOException;

public class RiddleMenuActivity extends Activity {

    /**
     * Shared by both slide animations registered in onCreate.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Screens the user has walked through, with the visible one on top. It is rebuilt from saved
     * ids in onCreate and cut back by onBackClick.
     */
    private final Stack<ViewGroup> layoutStack = new ArrayStack<ViewGroup>();

    private ViewGroupAnimator moveAnimator;
    private SoundPlayer soundPlayer;
    /**
     * Set by the highscore button so the next length choice opens the quest picker instead of the
     * proceed screen. It is reset after that, or on backing to the first screen.
     */
    private boolean highscore;
    private Button buttonSound;
    private ViewGroup viewGroupProceed;
    private ViewGroup viewGroupLength;
    private ViewGroup viewGroupDuration;
    private ViewGroup viewGroupDifficulty;
    private ViewGroup viewGroupAbout;
    private ViewGroup viewGroupMenu;
    /**
     * Each choice is read from the tapped button's tag, kept until the game starts, and then
     * passed on as an extra.
     */
    private String difficulty;
    private String duration;
    private String length;
    private String proceed;
    private final Handler handler = new Handler();
    /**
     * Run by move after the current screen has slid out, so the activity closes only once that
     * animation ends.
     */
    private final Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            finish();
        }
    };
    /**
     * True after a move that showed no new layout (game start, help, quest picker), so onResume
     * knows to reset the stack to the menu.
     */
    private boolean cleared;
    private final Runnable gameRunnable = new Runnable() {

        @Override
        public void run() {
            // These extra keys are what the game activity receives: sound state comes from the
            // player, and the rest from the fields set by the click handlers.
            Intent intent = new Intent(RiddleMenuActivity.this, RiddleGameActivity.class);
            intent.putExtra("soundOn", soundPlayer.isSoundEnabled());
            intent.putExtra("difficulty", difficulty);
            intent.putExtra("duration", duration);
            intent.putExtra("length", length);
            intent.putExtra("proceed", proceed);
            startActivity(intent);
        }
    };
    private final Runnable highscoreRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                final String[] questNames = QuestionsLoader.list(RiddleMenuActivity.this);
                // The decoded array keeps the order of questNames, so the index a click delivers
                // selects the matching raw name, which is what gets passed on.
                String[] questNamesDecoded = new String[questNames.length];
                for (int i = 0; i < questNames.length; i++) {
                    questNamesDecoded[i] = Html.fromHtml(questNames[i]).toString();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(RiddleMenuActivity.this);
                builder.setTitle(R.string.riddle_chooseQuestions);
                builder.setItems(questNamesDecoded, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String vID = Highscores.buildId(length, questNames[which]);
                        String vMode = Highscores.buildTitle(length, questNames[which]);
                        TOOLS.HIGHSCORE(RiddleMenuActivity.this, "Riddle", vID, vMode);
                    }
                });
                builder.setCancelable(true);
                // Cancelling by back key or touch outside brings the menu back. The length screen
                // was already hidden by move, so the stack is emptied and the menu slid in fresh.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        layoutStack.clear();
                        moveNext(viewGroupMenu, null);
                    }
                });
                AlertDialog dialogChooseQuest = builder.create();
                dialogChooseQuest.setCancelable(true);
                dialogChooseQuest.setCanceledOnTouchOutside(true);
                dialogChooseQuest.show();
            } catch (IOException e) {
                Toast.makeText(RiddleMenuActivity.this, R.string.riddle_couldntLoadQuests, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };
    private final Runnable infoRunnable = new Runnable() {

        @Override
        public void run() {
            TOOLS.HELP(RiddleMenuActivity.this, "riddle");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.riddle_activity_menu);

        viewGroupMenu = (ViewGroup) findViewById(R.id.layout_menu);
        viewGroupDifficulty = (ViewGroup) findViewById(R.id.layout_difficulty);
        viewGroupDuration = (ViewGroup) findViewById(R.id.layout_duration);
        viewGroupLength = (ViewGroup) findViewById(R.id.layout_length);
        viewGroupProceed = (ViewGroup) findViewById(R.id.layout_proceed);
        viewGroupAbout = (ViewGroup) findViewById(R.id.layout_about);
        buttonSound = (Button) findViewById(R.id.button_sound);

        // move refers to these by index: 0 for the layout sliding in, 1 for the one sliding out.
        moveAnimator = new ViewGroupAnimator(this, handler);
        moveAnimator.add(R.anim.riddle_menu_movement_left, ANIMATION_DURATION);
        moveAnimator.add(R.anim.riddle_menu_movement_right, ANIMATION_DURATION);

        soundPlayer = new SoundPlayer(this);
        soundPlayer.loadSounds(R.raw.riddle_menu,
                               R.raw.riddle_select);

        // Recreated activity: restore choices and flags, and rebuild the stack from saved layout
        // ids instead of animating to the menu.
        if (savedInstanceState != null) {

            soundPlayer.setSoundEnabled(savedInstanceState.getBoolean("soundEnabled"));
            buttonSound.setText(soundPlayer.isSoundEnabled() ? R.string.riddle_sound_on : R.string.riddle_sound_off);
            difficulty = savedInstanceState.getString("difficulty");
            duration = savedInstanceState.getString("duration");
            length = savedInstanceState.getString("length");
            proceed = savedInstanceState.getString("proceed");
            highscore = savedInstanceState.getBoolean("highscore");

            // Ids are pushed in saved order, so the last one ends on top. An id not among the six
            // layouts aborts with IllegalArgumentException.
            int[] stack = savedInstanceState.getIntArray("layoutStack");
            for (int i = 0; i < stack.length; i++) {
                ViewGroup viewGroup;
                switch (stack[i]) {
                    case R.id.layout_menu:
                        viewGroup = viewGroupMenu;
                        break;
                    case R.id.layout_difficulty:
                        viewGroup = viewGroupDifficulty;
                        break;
                    case R.id.layout_duration:
                        viewGroup = viewGroupDuration;
                        break;
                    case R.id.layout_length:
                        viewGroup = viewGroupLength;
                        break;
                    case R.id.layout_about:
                        viewGroup = viewGroupAbout;
                        break;
                    case R.id.layout_proceed:
                        viewGroup = viewGroupProceed;
                        break;
                    default:
                        throw new IllegalArgumentException("Couldn't find view group for id " + stack[i]);
                }
                layoutStack.push(viewGroup);
            }
            // Only the restored top layout is made visible here.
            layoutStack.peek().setVisibility(View.VISIBLE);

            cleared = savedInstanceState.getBoolean("cleared");
        } else {

            // First start: the stack is empty, so the menu becomes its first and bottom entry.
            moveNext(viewGroupMenu, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the loaded sounds before the activity goes away.
        soundPlayer.release();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Back from the game, help or highscore screen. The last layout was hidden without pushing
        // a new one, so the stack is emptied and the menu slid in again.
        if (cleared) {
            layoutStack.clear();
            moveNext(viewGroupMenu, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("soundEnabled", soundPlayer.isSoundEnabled());
        outState.putString("difficulty", difficulty);
        outState.putString("duration", duration);
        outState.putString("length", length);
        outState.putString("proceed", proceed);
        outState.putBoolean("highscore", highscore);

        // Layouts are stored by view id in get order, and onCreate maps each id back to its view
        // group.
        int[] stack = new int[layoutStack.size()];
        for (int i = 0; i < layoutStack.size(); i++) {
            stack[i] = layoutStack.get(i).getId();
        }
        outState.putIntArray("layoutStack", stack);

        outState.putBoolean("cleared", cleared);
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the on-screen back button.
        onBackClick(null);
    }

    public void onSingleplayerClick(View v) {
        moveNext(viewGroupDifficulty, null);
    }

    public void onSoundClick(View v) {
        soundPlayer.setSoundEnabled(!soundPlayer.isSoundEnabled());
        buttonSound.setText(soundPlayer.isSoundEnabled() ? R.string.riddle_sound_on : R.string.riddle_sound_off);
    }

    public void onInfoClick(View v) {
        moveNext(null, infoRunnable);
    }

    public void onAboutClick(View v) {
        moveNext(viewGroupAbout, null);
    }

    public void onDifficultyClick(View v) {
        // The tag must be a String, or the cast throws ClassCastException. The same holds for the
        // other tag-reading handlers.
        difficulty = (String) v.getTag();
        moveNext(viewGroupDuration, null);
    }

    public void onDurationClick(View v) {
        duration = (String) v.getTag();
        moveNext(viewGroupLength, null);
    }

    /**
     * In highscore mode the length choice leads to the quest picker, and the flag is reset so a
     * later pass reaches the proceed screen.
     */
    public void onLengthClick(View v) {
        length = (String) v.getTag();
        if (highscore) {
            moveNext(null, highscoreRunnable);
            highscore = false;
        } else {
            moveNext(viewGroupProceed, null);
        }
    }

    public void onProceedClick(View v) {
        proceed = (String) v.getTag();
        // Last choice: the proceed screen slides out, then the game activity starts.
        moveNext(null, gameRunnable);
    }

    /**
     * Reuses the length screen; onLengthClick sees the flag and opens the quest picker.
     */
    public void onHighscoreClick(View v) {
        highscore = true;
        moveNext(viewGroupLength, null);
    }

    /**
     * With only the first screen left, Back slides it out and finishes. Otherwise it pops every
     * entry but the bottom, so Back jumps straight to the first screen, e.g. menu, difficulty,
     * duration gives a size of 3 and pops 2.
     */
    public void onBackClick(View v) {
        if (layoutStack.size() == 1) {
            movePrevious(1, finishRunnable);
        } else {
            movePrevious(layoutStack.size() - 1, null);
            if (layoutStack.size() == 1) {
                highscore = false;
            }
        }
    }

    /**
     * The outgoing layout is the old top, read before any push. A null layout means an action runs
     * instead of a screen, and cleared records this for onResume.
     */
    private void moveNext(ViewGroup viewGroup, Runnable runnable) {
        move(layoutStack.peek(), viewGroup, runnable);
        if (viewGroup != null) {
            layoutStack.push(viewGroup);
        }
        cleared = viewGroup == null;
    }

    private void movePrevious(int count, Runnable runnable) {
        // The current top is read before pop removes count entries; the layout pop returns is the
        // one that slides in.
        move(layoutStack.peek(), layoutStack.pop(count), runnable);
    }

    /**
     * Chains three stages. The outgoing layout animates out with the select sound. Then it is
     * hidden while the incoming one is shown and animated in. Finally the menu sound plays and
     * runnable runs. A null outgoing layout starts at the second stage; a null incoming one skips
     * to the last stage without the menu sound. Example: onProceedClick gives out=proceed,
     * in=null, so the proceed screen slides out and the game starts silently.
     */
    private void move(final ViewGroup moveOutLayout, final ViewGroup moveInLayout, final Runnable runnable) {
        final Runnable moveInRunnable = new Runnable() {
            @Override
            public void run() {
                final Runnable afterRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (moveInLayout != null) {
                            soundPlayer.playSound(R.raw.riddle_menu);
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                };
                if (moveOutLayout != null) {
                    moveOutLayout.setVisibility(View.GONE);
                }
                if (moveInLayout != null) {
                    moveInLayout.setVisibility(View.VISIBLE);
                    moveAnimator.animate(0, moveInLayout, afterRunnable);
                } else {
                    afterRunnable.run();
                }
            }
        };
        if (moveOutLayout != null) {
            moveAnimator.animate(1, moveOutLayout, moveInRunnable);
            // The select sound starts together with the outgoing animation, not after it.
            soundPlayer.playSound(R.raw.riddle_select);
        } else {
            moveInRunnable.run();
        }
    }
}
