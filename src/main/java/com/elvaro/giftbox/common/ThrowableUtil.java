/*
 * Converts any throwable into an unchecked exception whose cause is the deepest exception in its
 * cause chain, so callers need not declare checked exceptions.
 */
package com.elvaro.giftbox.common;

public final class ThrowableUtil
{
    public static void rethrow (Throwable t)
    {
        throw new RuntimeException(rootCause(t));
    }

    private static Throwable rootCause(Throwable t)
    {
        while (true)
        {
            if (t.getCause() == null)
            {
                break;
            }
            if (t == t.getCause())
            {
                break;
            }
            t = t.getCause();
        }
        return t;
    }
}
