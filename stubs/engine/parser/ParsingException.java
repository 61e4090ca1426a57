package engine.parser;

/**
 * Stand-in for the 3D engine's parser error: the model could not be read.
 */
public class ParsingException extends Exception {

	public ParsingException(Throwable cause) {
		super(cause);
	}
}
