package com.b.errors;

/**
 * No-op sink for an exception that the caller chooses to drop without handling or logging.
 */
public final class ExceptionIgnorer
{
	public static void ignore(final Exception e)
	{
		// The exception is intentionally ignored.
	}
}
