/*
 * Checked exception that carries a readable message and, optionally, the exception that caused it.
 */
package edu.byu.isys403.swt.manager;

public class DataException extends Exception
{
	private static final long serialVersionUID = 1;

	public DataException(String message)
	{
		super(message);
	}

	public DataException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
