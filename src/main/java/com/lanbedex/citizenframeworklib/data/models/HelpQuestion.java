/*
 * Holds one help question with its answer, a reference, a top-question flag and a display order,
 * and lets Android pass it between components as a Parcel. writeToParcel writes four strings and
 * then the int order. The Parcel constructor reads them back in that same sequence. The static
 * CREATOR field is the entry point Android uses to rebuild single instances and arrays from a
 * Parcel.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the help questions to be displayed per help topic
 */

public class HelpQuestion implements Parcelable{
    private String helpQuestionID;
    private String helpQuestionReference;
    private String question;
    private String answer;
    /**
     * Boxed Boolean, so isTopQuestionInd returns null when the flag was never set, and unboxing
     * that result to a plain boolean throws a NullPointerException.
     */
    private Boolean topQuestionInd;
    /**
     * Primitive int, so it reads as 0 when never assigned.
     */
    private int order;

    public String getHelpQuestionID() {
        return helpQuestionID;
    }

    public void setHelpQuestionID(String helpQuestionID) {
        this.helpQuestionID = helpQuestionID;
    }

    public String getHelpQuestionReference() {
        return helpQuestionReference;
    }

    public void setHelpQuestionReference(String helpQuestionReference) {
        this.helpQuestionReference = helpQuestionReference;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Boolean isTopQuestionInd() {
        return topQuestionInd;
    }

    public void setTopQuestionInd(Boolean topQuestionInd) {
        this.topQuestionInd = topQuestionInd;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; changing the order on one
     * side only would shift every later value into the wrong field.
     */
    public HelpQuestion(Parcel in) {
        helpQuestionID = in.readString();
        helpQuestionReference = in.readString();
        question = in.readString();
        answer = in.readString();
        order = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable contract that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(helpQuestionID);
        dest.writeString(helpQuestionReference);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeInt(order);
    }

    @SuppressWarnings("unused")
    public static final Creator<HelpQuestion> CREATOR = new Creator<HelpQuestion>() {
        @Override
        public HelpQuestion createFromParcel(Parcel in) {
            return new HelpQuestion(in);
        }

        @Override
        public HelpQuestion[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots afterwards.
            return new HelpQuestion[size];
        }
    };
}
