/*
 * Pairs a text label with a float score, both set in the constructor and exposed through getters.
 */
package com.gardelix.api.bean;

public class LabelScore {

    String label;
    float score;

    public LabelScore(String label, float score){
        this.label = label;
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    public float getScore() {
        return score;
    }
}
