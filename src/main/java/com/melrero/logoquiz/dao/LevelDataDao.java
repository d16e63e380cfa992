/*
 * Loads quiz levels from app assets and keeps each level's player answers in private files.
 * loadLevels reads the index asset, then decrypts and parses each listed level and attaches its
 * saved answers, or blank ones, skipping levels that fail. Logo images are decoded from assets and
 * cached by path. Every method swallows I/O and parse errors instead of throwing.
 */
package com.melrero.logoquiz.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Base64InputStream;

import com.melrero.logoquiz.domain.IndexData;
import com.melrero.logoquiz.domain.LevelAnswers;
import com.melrero.logoquiz.domain.LevelData;
import com.melrero.logoquiz.domain.LogoData;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.map.ReferenceMap;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LevelDataDao {
	private final static String ANSWERS_FILE_EXT = "_answers.xml";
	private final static String INDEX_FILE_NAME = "index.xml";
	private final static String ENCRYPTION_TYPE = "AES";
	private final static String DIGEST_ALGORITHM = "MD5";
	private final static String ENCRYPTION_KEY = "52acaa7828536b7c125043366686dd78";
	/**
	 * The first caller's context is kept for the life of the singleton; later calls ignore their
	 * argument.
	 */
	public final static LevelDataDao getInstance(Context context) {
		synchronized (LevelDataDao.class) {
			if (instance == null) {
				instance = new LevelDataDao(context);
			}
		}
		return instance;
	}
	private static LevelDataDao instance = null;
	/**
	 * Keys are held strongly and bitmaps softly, so cached images may be reclaimed under memory
	 * pressure.
	 */
	private final Map<String, Bitmap> bitmapCache;
	private final Context context;
	private final Serializer serializer;

	private LevelDataDao(Context context) {
		this.context = context;
		this.serializer = new Persister();
		this.bitmapCache = new ReferenceMap(ReferenceMap.HARD, ReferenceMap.SOFT);
	}

	/**
	 * Asset bytes pass through Base64 decoding, then AES decryption, then XML parsing into
	 * LevelData, and the player's answers are attached. Any failure, such as a malformed file,
	 * returns null, which loadLevels treats as a level to skip.
	 */
	private LevelData loadLevel(String assetPath) {
		try {
			InputStream input = context.getAssets().open(assetPath);
			try {
				Base64InputStream base64Input = new Base64InputStream(input, Base64.DEFAULT);
				try {
					Cipher cipher = Cipher.getInstance(ENCRYPTION_TYPE);
					MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
					// The key is the MD5 digest of the hex-decoded key characters. That
					// digest is always 16 bytes, so AES-128 is used.
					cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest.digest(Hex.decodeHex(ENCRYPTION_KEY.toCharArray())), ENCRYPTION_TYPE));
					CipherInputStream cipherInput = new CipherInputStream(base64Input, cipher);
					try {
						LevelData levelData = serializer.read(LevelData.class, cipherInput);
						levelData.setAnswers(loadAnswers(levelData));
						return levelData;
					} finally {
						cipherInput.close();
					}
				} finally {
					base64Input.close();
				}
			} finally {
				input.close();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reads the answers file named after the level id from app-private storage. A missing or
	 * unparsable file leaves answers null, so a fresh set is built with one null (unanswered) slot
	 * per logo; a level with 12 logos gets 12 nulls.
	 */
	private LevelAnswers loadAnswers(LevelData levelData) {
		LevelAnswers answers = null;
		String fileName = levelData.getId() + ANSWERS_FILE_EXT;
		try {
			InputStream in = context.openFileInput(fileName);
			try {
				answers = serializer.read(LevelAnswers.class, in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
		}
		if (answers == null) {
			int count = levelData.getLogos().size();
			answers = new LevelAnswers(count);
		}
		return answers;
	}

	/**
	 * Returns the cached bitmap for the logo's asset path, or decodes the asset and caches it. If
	 * opening the asset fails, null is returned and nothing is cached, so a later call tries
	 * again.
	 */
	public final Bitmap loadBitmap(LogoData logoData) {
		Bitmap bitmap = null;
		String assetPath = logoData.getImageResourcePath();
		if (bitmapCache.containsKey(assetPath)) {
			bitmap = bitmapCache.get(assetPath);
		} else {
			try {
				InputStream input = context.getAssets().open(assetPath);
				try {
					bitmap = BitmapFactory.decodeStream(input);
					bitmapCache.put(assetPath, bitmap);
				} finally {
					input.close();
				}
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * MODE_PRIVATE replaces any existing file content; write failures are ignored, leaving the
	 * previous progress on disk.
	 */
	public final void saveAnswers(LevelData levelData) {
		String fileName = levelData.getId() + ANSWERS_FILE_EXT;
		try {
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				LevelAnswers answers = levelData.getAnswers();
				serializer.write(answers, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Levels keep the index file's order, but index numbers count only levels that loaded: if the
	 * second of three paths fails, the other two get indices 0 and 1. An unreadable index yields
	 * an empty array, not null.
	 */
	public final LevelData[] loadLevels() {
		List<LevelData> levelDataList = new ArrayList<LevelData>();
		try {
			InputStream input = context.getAssets().open(INDEX_FILE_NAME);
			try {
				IndexData indexData = serializer.read(IndexData.class, input);
				int index = 0;
				for (String levelPath : indexData.getLevelPath()) {
					LevelData levelData = loadLevel(levelPath);
					if (levelData != null) {
						levelData.setIndex(index);
						levelDataList.add(levelData);
						index++;
					}
				}
			} finally {
				input.close();
			}
		} catch (Exception e) {
		}
		return levelDataList.toArray(new LevelData[] {});
	}

	/**
	 * Reloads every level from assets and overwrites each answers file with blank answers sized to
	 * that level's logo count; levels that fail to load keep their old files.
	 */
	public final void resetAnswers() {
		for (LevelData levelData : loadLevels()) {
			levelData.setAnswers(new LevelAnswers(levelData.getLogos().size()));
			saveAnswers(levelData);
		}
	}
}
