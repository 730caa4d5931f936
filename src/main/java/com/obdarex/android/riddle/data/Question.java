/*
 * Holds the data of one riddle question: text, answer options, scoring, timing, image, help texts,
 * numeric bounds and text-matching settings. load fills every field from a RiddleReader in one
 * fixed order, each setter taking the next value. Apart from that, the getters and setters only
 * store and return fields, and text read this way carries the sup and sub markup made by the
 * reader.
 */
package com.obdarex.android.riddle.data;

import java.io.IOException;
import java.util.List;

public class Question {

    private String infoText;
    private int id;
    private String text;
    private int answerIndex;
    /**
     * Lists are stored as given, so the getter hands back the same list that load or a caller
     * supplied.
     */
    private List<String> answers;
    private int points;
    private long period;
    private List<String> helpTexts;
    /**
     * Raw bytes from readBinary, or null when the stream ended at that value line.
     */
    private byte[] image;
    private String answerText;
    private boolean answerYes;
    private long min;
    private long max;
    private long okMin;
    private long okMax;
    private long okExact;
    private boolean ignoreCase;
    private String ignoreChars;
    private List<String> imageAnswers;
    private String answerAlt1;
    private String answerAlt2;
    private boolean ignoreSpaces;
    private int sort;
    private boolean done;
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    /**
     * Returns the stored array itself, so changes to it affect this question.
     */
    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public boolean isAnswerYes() {
        return answerYes;
    }

    public void setAnswerYes(boolean answerYes) {
        this.answerYes = answerYes;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<String> getHelpTexts() {
        return helpTexts;
    }

    public void setHelpTexts(List<String> helpTexts) {
        this.helpTexts = helpTexts;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getOkMin() {
        return okMin;
    }

    public void setOkMin(long okMin) {
        this.okMin = okMin;
    }

    public long getOkMax() {
        return okMax;
    }

    public void setOkMax(long okMax) {
        this.okMax = okMax;
    }

    public long getOkExact() {
        return okExact;
    }

    public void setOkExact(long okExact) {
        this.okExact = okExact;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public String getIgnoreChars() {
        return ignoreChars;
    }

    public void setIgnoreChars(String ignoreChars) {
        this.ignoreChars = ignoreChars;
    }

    public List<String> getImageAnswers() {
        return imageAnswers;
    }

    public void setImageAnswers(List<String> imageAnswers) {
        this.imageAnswers = imageAnswers;
    }

    public String getAnswerAlt1() {
        return answerAlt1;
    }

    public void setAnswerAlt1(String answerAlt1) {
        this.answerAlt1 = answerAlt1;
    }

    public String getAnswerAlt2() {
        return answerAlt2;
    }

    public void setAnswerAlt2(String answerAlt2) {
        this.answerAlt2 = answerAlt2;
    }

    public boolean isIgnoreSpaces() {
        return ignoreSpaces;
    }

    public void setIgnoreSpaces(boolean ignoreSpaces) {
        this.ignoreSpaces = ignoreSpaces;
    }

    /**
     * The read order is the file format: each call consumes one typed entry. A type code that
     * doesn't match makes the reader throw IOException, leaving the fields read so far set.
     * Reordering these calls, or adding one without changing the file, breaks every later read.
     */
    public void load(RiddleReader reader) throws IOException {
        // Version comes first, ahead of the id and sort order.
        setVersion(reader.readString());
        setId(reader.readInt());
        setSort(reader.readInt());
        setText(reader.readString());
        setAnswerIndex(reader.readInt());
        setPoints(reader.readInt());
        // Period and the five bounds below are parsed as long, so their type lines must carry the
        // long type code.
        setPeriod(reader.readLong());
        // The image uses the string type code but keeps the line's bytes unconverted, with escaped
        // bytes already decoded by the reader.
        setImage(reader.readBinary());
        setDone(reader.readBoolean());
        // These strings go through readString, so ´ and ` pairs in the file become sup and sub
        // markup.
        setInfoText(reader.readString());
        setAnswerText(reader.readString());
        setAnswerYes(reader.readBoolean());
        // Each list spans more entries than its items: readStringList skips three header entries
        // before reading the count.
        setAnswers(reader.readStringList());
        setHelpTexts(reader.readStringList());
        setMin(reader.readLong());
        setMax(reader.readLong());
        setOkMin(reader.readLong());
        setOkMax(reader.readLong());
        setOkExact(reader.readLong());
        setIgnoreCase(reader.readBoolean());
        setIgnoreChars(reader.readString());
        setImageAnswers(reader.readStringList());
        setAnswerAlt1(reader.readString());
        setAnswerAlt2(reader.readString());
        setIgnoreSpaces(reader.readBoolean());
    }

}
