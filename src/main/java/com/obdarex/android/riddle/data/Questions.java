package com.obdarex.android.riddle.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All questions of one quest file. The file holds the number of questions, then the questions one
 * after another, each as Question.load reads it.
 */
public class Questions {

    private final List<Question> questions = new ArrayList<Question>();

    public void load(RiddleReader reader) throws IOException {
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            Question question = new Question();
            question.load(reader);
            questions.add(question);
        }
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
