package com.obdarex.android.riddle.util;

import android.text.Html;

/**
 * Hilfsmethoden für Highscores
 */
public class Highscores {

    /**
     * Maximale ID-Länge
     */
    private static final int MAX_HIGHSCORE_ID_LENGTH = 60;

    /**
     * Baut eine eindeutige Id aus Spielart und Titel
     *
     * @param play     Spielart
     * @param subtitle Titel
     * @return Eindeutige Id
     */
    public static String buildId(String play, String subtitle) {
        // Keeps only ASCII letters and digits, so umlauts, spaces and HTML brackets vanish, e.g.
        // "<b>Säure 1</b>" becomes "bSure1b". Different titles can therefore give the same id.
        subtitle = subtitle.replaceAll("[^A-Za-z0-9]", "");
        final String id = "riddle_" + play + '_' + subtitle;
        // Cuts the id to at most 60 characters, counted including the "riddle_" prefix and the
        // play.
        return id.substring(0, Math.min(id.length(), MAX_HIGHSCORE_ID_LENGTH));
    }

    /**
     * Titel für Highscores
     *
     * @param play     Spielart
     * @param subtitle Titel (HTML)
     * @return Highscore Titel
     */
    public static String buildTitle(String play, String subtitle) {
        // Html.fromHtml turns the markup into styled text. The string concatenation keeps only its
        // plain text.
        String title = Html.fromHtml(subtitle) + " - ";
        // Any play other than "half" is labelled as normal length.
        title += play.equals("half") ? "Halbe Fragenanzahl" : "Normale Länge";
        return title;
    }

    /**
     * Du sollst nicht instanziiert werden können
     */
    private Highscores() {
    }

}
