/*
 * Holds a level's player answers by logo position, with null meaning unanswered, and carries them
 * through XML files and Android parcels.
 */
package com.melrero.logoquiz.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root
public class LevelAnswers implements Parcelable {
	public static final Parcelable.Creator<LevelAnswers> CREATOR =  new Parcelable.Creator<LevelAnswers>() {

		@Override
		public LevelAnswers createFromParcel(Parcel source) {
			return new LevelAnswers(source);
		}

		@Override
		public LevelAnswers[] newArray(int size) {
			return new LevelAnswers[size];
		}
		
	};
	@ElementArray(entry="answer", empty=true)
	private String[] answers;

	/**
	 * No-argument constructor used by the XML reader, which then fills the array from the file.
	 */
	public LevelAnswers() {
		this.answers = new String[]{};
	}
	
	/**
	 * All count slots start null, so every logo counts as unanswered.
	 */
	public LevelAnswers(int count) {
		this.answers = new String[count];
	}

	private LevelAnswers(Parcel source) {
		this.answers = source.createStringArray();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The index must be below the array length, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public String getAnswer(int index) {
		return answers[index];
	}

	public void setAnswer(int index, String answer) {
		this.answers[index] = answer;
	}

	/**
	 * Null entries survive the parcel round trip through createStringArray.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(answers);
	}
}
