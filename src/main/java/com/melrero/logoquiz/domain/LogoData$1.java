package com.melrero.logoquiz.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for LogoData; it uses the package-private Parcel constructor.
 */
final class LogoData$1 implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new LogoData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LogoData[size];
	}
}
