/*
 * One logo: the asset path of its image and the set of accepted answer strings, both read from
 * XML. Answers are checked by an exact lookup of the lowercased input, and a near-miss check uses
 * Levenshtein distance with a tolerance that grows with each accepted answer's length.
 */
package com.melrero.logoquiz.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class LogoData implements Parcelable {
	public static final Parcelable.Creator<LogoData> CREATOR = new Parcelable.Creator<LogoData>() {
		@Override
		public final LogoData createFromParcel(Parcel parcel) {
			return new LogoData(parcel);
		}

		@Override
		public final LogoData[] newArray(int size) {
			return new LogoData[size];
		}
	};
	@Attribute(name="resource")
	private String imageResourcePath;
	@ElementList(inline=true, entry="AcceptedAnswer")
	private Set<String> acceptedAnswers;

	public LogoData() {
		acceptedAnswers = new HashSet<String>();
	}

	LogoData(Parcel source) {
		imageResourcePath = source.readString();
		// The count written by writeToParcel comes first, then that many strings.
		int length = source.readInt();
		acceptedAnswers = new HashSet<String>(length);
		for (int i = 0; i < length; i++) {
			acceptedAnswers.add(source.readString());
		}
	}

	/**
	 * The allowed edit distance is 1 up to 4 characters, 2 up to 8, then 30% truncated, so 10
	 * characters allow 3 and 15 allow 4.
	 */
	private final int getLevenshteinThreshold(int length) {
		if (length <= 4) {
			return 1;
		} else if (length <= 8) {
			return 2;
		} else {
			return (int) (length * 0.3);
		}
	}

	public void addAcceptedAnswer(String acceptedAnswer) {
		acceptedAnswers.add(acceptedAnswer);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Set<String> getAcceptedAnswers() {
		return acceptedAnswers;
	}

	public String getImageResourcePath() {
		return imageResourcePath;
	}

	/**
	 * Lowercasing with Locale.US keeps the result independent of the device language; accepted
	 * answers are stored as given, so only lowercase entries can match.
	 */
	public boolean isAcceptedAnswer(String answer) {
		if (answer != null) {
			return acceptedAnswers.contains(answer.toLowerCase(Locale.US));
		}
		return false;
	}

	public boolean isMisspelledAnswer(String answer) {
		// Null is treated as empty, whose distance to each accepted answer equals that answer's
		// length.
		if (answer == null) {
			answer = "";
		}
		for (String str : acceptedAnswers) {
			// The thresholded call returns -1 when the distance exceeds the limit, so a result
			// above zero means close but not identical, and an exact match gives 0. Unlike
			// isAcceptedAnswer, the input is not lowercased here.
			if (StringUtils.getLevenshteinDistance(str, answer, getLevenshteinThreshold(StringUtils.length(str))) > 0) {
				return true;
			}
		}
		return false;
	}

	public void removeAcceptedAnswer(String acceptedAnswer) {
		acceptedAnswers.remove(acceptedAnswer);
	}

	public void setImageResourcePath(String imageResourcePath) {
		this.imageResourcePath = imageResourcePath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageResourcePath);
		dest.writeInt(acceptedAnswers.size());
		for (String acceptedAnswer : acceptedAnswers) {
			dest.writeString(acceptedAnswer);
		}
	}
}
