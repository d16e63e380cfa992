/*
 * One quiz level, whose id, title, unlockNextLevel value and logos come from the level XML, while
 * answers, lock state, message, next-level flag and index are set after loading. Answers are
 * matched to logos by position, which drives the correct count, the progress text and the search
 * for the next unanswered logo. The class is Parcelable, so screens can pass whole levels,
 * including logos and answers.
 */
package com.melrero.logoquiz.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class LevelData implements Parcelable {
	public static final Parcelable.Creator<LevelData> CREATOR = new Parcelable.Creator<LevelData>() {
		@Override
		public final LevelData createFromParcel(Parcel parcel) {
			return new LevelData(parcel);
		}

		@Override
		public final LevelData[] newArray(int size) {
			return new LevelData[size];
		}
	};
	@Attribute
	private String id;
	@Attribute
	private String title;

	@Attribute
	private int unlockNextLevel;

	@ElementList(inline=true, entry="LogoData", type=LogoData.class)
	private List<LogoData> logos;
	/**
	 * Not read from XML; the DAO attaches it after parsing, and it needs at least one slot per
	 * logo for the counting methods.
	 */
	private LevelAnswers answers;
	private boolean locked = false;
	private String lockedMessage;

	private boolean nextLevel = false;
	/**
	 * Position among the levels that loaded, assigned by the DAO.
	 */
	private int index = 0;

	public LevelData() {
		logos = new ArrayList<LogoData>();
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them, so changing one side without
	 * the other corrupts every field after the change.
	 */
	LevelData(Parcel source) {
		id = source.readString();
		title = source.readString();
		unlockNextLevel = source.readInt();
		// Booleans travel as ints, with 1 meaning true.
		locked = source.readInt() == 1;
		nextLevel = source.readInt() == 1;
		index = source.readInt();
		lockedMessage = source.readString();
		logos = source.createTypedArrayList(LogoData.CREATOR);
		answers = source.readParcelable(LevelAnswers.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public LevelAnswers getAnswers() {
		return answers;
	}

	/**
	 * Counts logos whose answer at the same position is accepted, and null answers count as wrong.
	 * With 10 logos and 7 accepted answers it returns 7, which getProgressInfo shows as 7/10.
	 */
	public int getCorrectAnswers() {
		int correctAnswers = 0;
		int index = 0;
		for (LogoData logoData : logos) {
			if (logoData.isAcceptedAnswer(answers.getAnswer(index++))) {
				correctAnswers++;
			}
		}
		return correctAnswers;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getLockedMessage() {
		return lockedMessage;
	}

	public LogoData getLogoData(int index) {
		return logos.get(index);
	}

	public List<LogoData> getLogos() {
		return logos;
	}

	/**
	 * Searches from index to the end, then wraps to the start up to index, returning the first
	 * logo whose answer is not accepted, or -1 if all are accepted. For 5 logos starting at 3,
	 * with only logo 1 unanswered, it returns 1. The index must be between 0 and the logo count.
	 */
	public int getNextUnanswered(int index) {
		int position = index;
		for (LogoData logoData : logos.subList(position, logos.size())) {
			if (!logoData.isAcceptedAnswer(this.answers.getAnswer(position++))) {
				// position has already moved past the logo just checked.
				return position - 1;
			}
		}
		position = 0;
		for (LogoData logoData : logos.subList(0, index)) {
			if (!logoData.isAcceptedAnswer(this.answers.getAnswer(position++))) {
				return position - 1;
			}
		}
		return -1;
	}

	public String getProgressInfo() {
		return String.valueOf(getCorrectAnswers()) + "/" + String.valueOf(logos.size());
	}

	public String getTitle() {
		return title;
	}

	public int getUnlockNextLevel() {
		return unlockNextLevel;
	}

	public boolean hasNextLevel() {
		return nextLevel ;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setAnswers(LevelAnswers answers) {
		this.answers = answers;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setLockedMessage(String lockedMessage) {
		this.lockedMessage = lockedMessage;
	}

	public void setLogos(List<LogoData> logos) {
		this.logos = logos;
	}

	public void setNextLevel(boolean nextLevel) {
		this.nextLevel = nextLevel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnlockNextLevel(int unlockNextLevel) {
		this.unlockNextLevel = unlockNextLevel;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeInt(unlockNextLevel);
		dest.writeInt(locked ? 1 : 0);
		dest.writeInt(nextLevel ? 1 : 0);
		dest.writeInt(index);
		dest.writeString(lockedMessage);
		dest.writeTypedList(logos);
		dest.writeParcelable(answers, flags);
	}
}
