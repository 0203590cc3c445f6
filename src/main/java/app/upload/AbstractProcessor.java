package app.upload;

import app.importer.Importer;

/**
 * Base class for processors that implement both {@link Processor} and {@link Importer}.
 * Simply combines the two interfaces for processors that need both functionalities.
 */
public abstract class AbstractProcessor implements Processor, Importer {
}
