/*
 * Reports a caught exception through ACRA after attaching the process memory statistics as custom
 * report data. Each declared field of Debug.MemoryInfo is read by reflection and stored under its
 * field name, and a failure while gathering memory data is only logged.
 */
package com.caltalix.games.clashoftheolympians;

import android.os.Debug;

import com.badlogic.gdx.Gdx;
import com.caltalix.games.clashoftheolympians.utils.ErrorDumper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.acra.ACRA;

public class AcraErrorDumper extends ErrorDumper {

	@Override
	public void dumpError(Exception e) {
		try {

			Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
			Debug.getMemoryInfo(memoryInfo);

			// dumps all the memory info

			Field[] infoFields = memoryInfo.getClass().getDeclaredFields();

			for (int i = 0; i < infoFields.length; i++) {
				Field field = infoFields[i];

				String fieldName = field.getName();
				// Needed because the fields being read may be non-public.
				field.setAccessible(true);
				Object value = field.get(memoryInfo);
				String valueString = "";

				// Array fields are copied element by element through java.lang.reflect.Array so
				// that a primitive array such as an int[] holding 1 and 2 prints as "[1, 2]"
				// rather than an identity string.
				if (field.getType().isArray()) {
					int length = Array.getLength(value);
					Object[] arrayValues = new Object[length];
					for (int j = 0; j < arrayValues.length; j++)
						arrayValues[j] = Array.get(value, j);

					valueString = valueString + Arrays.toString(arrayValues);
				} else {
					valueString = valueString + value;
				}

				ACRA.getErrorReporter().putCustomData(fieldName, valueString);
			}

		} catch (Exception infoException) {
			// Catching here lets the report go ahead even if reflection fails part way, keeping
			// whatever fields were already stored.
			Gdx.app.log("clashoftheolympians", "Unable to extract memory info", infoException);
		}

		// Sits outside the try, so the exception is handed to ACRA even when memory collection
		// fails.
		ACRA.getErrorReporter().handleException(e);
	}

}
