/*
 * Unchecked base exception for the library; the varargs constructor formats its message with
 * String.format, and toString returns only the message, without the class name.
 */
package tw.com.qualelio.GA;

public class QualelioException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public QualelioException()
	{
		super();
	}
	
	public QualelioException(String message)
	{
		super(message);
	}
	
	public QualelioException(String format, Object... args)
	{
		this(String.format(format, args));
	}
	
	public QualelioException(String message, Throwable t)
	{
		super(message, t);
	}
	
	public QualelioException(Throwable t)
	{
		super(t);
	}
	
	@Override
	public String toString()
	{
		return getMessage();
	}
}
