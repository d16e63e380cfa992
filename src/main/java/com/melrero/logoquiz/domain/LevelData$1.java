package com.melrero.logoquiz.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for LevelData; it uses the package-private Parcel constructor.
 */
final class LevelData$1 implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new LevelData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LevelData[size];
	}
}
