/*
 * Subclass of QualelioException that marks a QualelioLibs accessor used before sdkInitialize;
 * catching QualelioException also catches it, and it adds no state of its own.
 */
package tw.com.qualelio.GA;

/**
 * Thrown by QualelioLibs.sdkInitialized() when sdkInitialize has not run yet.
 */
public class QualelioLibsNotInitializedException extends QualelioException{
	private static final long serialVersionUID = 1L;

	public QualelioLibsNotInitializedException()
	{
		super();
	} 
	
	public QualelioLibsNotInitializedException(String message)
	{
		super(message);
	}
	
	public QualelioLibsNotInitializedException(String message, Throwable t)
	{
		super(message, t);
	}
	
	public QualelioLibsNotInitializedException(Throwable t)
	{
		super(t);
	}
}
