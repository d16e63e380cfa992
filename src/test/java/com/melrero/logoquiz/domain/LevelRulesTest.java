/*
 * Checks LevelData and LogoData rules without any screen: where the search for the next unanswered
 * logo goes, how many typos still count as a misspelling at each answer length, and that a level
 * with its answers survives parceling. Test levels are built so that logo i accepts exactly "logo"
 * followed by i.
 */
package com.melrero.logoquiz.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
	/**
	 * Builds a logo that accepts only the given text, with an image path derived from it.
	 */
	static LogoData logo(String answer) {
		LogoData logo = new LogoData();
		logo.setImageResourcePath("logos/" + answer + ".png");
		logo.addAcceptedAnswer(answer);
		return logo;
	}

	/**
	 * Builds one logo per entry; entry i is stored as the answer to logo i, so passing "logo"
	 * followed by i marks that logo solved and null leaves it open.
	 */
	static LevelData level(String... answers) {
		LevelData level = new LevelData();
		List<LogoData> logos = new ArrayList<LogoData>();
		LevelAnswers given = new LevelAnswers(answers.length);
		for (int i = 0; i < answers.length; i++) {
			logos.add(logo("logo" + i));
			given.setAnswer(i, answers[i]);
		}
		level.setLogos(logos);
		level.setAnswers(given);
		return level;
	}

	@Test
	public void nextUnansweredSearchesOnThenWrapsAndIsMinusOneWhenAllAreSolved() {
		LevelData level = level("logo0", null, "logo2", "logo3", "logo4");
		// From 3 the search checks 4, wraps to 0 and finds the open logo 1; from 1 it counts the
		// start itself; with every logo solved it gives -1.
		assertEquals(1, level.getNextUnanswered(3));
		assertEquals(1, level.getNextUnanswered(1));
		assertEquals(-1, level("logo0", "logo1").getNextUnanswered(1));
	}

	@Test
	public void misspellingAllowsOneEditUpToFourLettersTwoUpToEightAndThirtyPercentBeyond() {
		// Four letters allow one edit ("stat" yes, "stun" no), eight allow two ("trxangxe" yes,
		// three edits no), and nine allow 30%, rounding down to two edits. Ten letters allow three
		// ("rxd cxrclx"). An exact match or null is never a misspelling.
		assertTrue(logo("star").isMisspelledAnswer("stat"));
		assertFalse(logo("star").isMisspelledAnswer("stun"));
		assertTrue(logo("triangle").isMisspelledAnswer("trxangxe"));
		assertFalse(logo("triangle").isMisspelledAnswer("trxangxx"));
		assertTrue(logo("abcdefghi").isMisspelledAnswer("xbcdefghx"));
		assertFalse(logo("abcdefghi").isMisspelledAnswer("xbcdxfghx"));
		assertTrue(logo("red circle").isMisspelledAnswer("rxd cxrclx"));
		assertFalse(logo("star").isMisspelledAnswer("star"));
		assertFalse(logo("star").isMisspelledAnswer(null));
	}

	@Test
	public void levelWithAnswersSurvivesAParcelRoundTrip() {
		LevelData level = level("logo0", null);
		level.setId("level1");
		level.setTitle("Shapes");
		level.setUnlockNextLevel(1);
		level.setLocked(true);
		level.setNextLevel(true);
		level.setIndex(3);
		level.setLockedMessage("locked");

		Parcel parcel = Parcel.obtain();
		level.writeToParcel(parcel, 0);
		// Writing leaves the parcel positioned at its end, so it is rewound before the creator
		// reads it back.
		parcel.setDataPosition(0);
		LevelData copy = LevelData.CREATOR.createFromParcel(parcel);

		assertEquals("level1", copy.getId());
		assertEquals("Shapes", copy.getTitle());
		assertEquals(1, copy.getUnlockNextLevel());
		assertTrue(copy.isLocked());
		assertTrue(copy.hasNextLevel());
		assertEquals(3, copy.getIndex());
		assertEquals("locked", copy.getLockedMessage());
		assertEquals("logos/logo1.png", copy.getLogoData(1).getImageResourcePath());
		assertEquals("logo0", copy.getAnswers().getAnswer(0));
		assertNull(copy.getAnswers().getAnswer(1));
		// Progress reads one solved out of two logos, computed from the restored answers.
		assertEquals("1/2", copy.getProgressInfo());
	}
}
