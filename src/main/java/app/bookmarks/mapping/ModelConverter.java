package app.bookmarks.mapping;

/**
 * Converts between models and entities.
 */
public interface ModelConverter<MODEL, ENTITY> {
  /**
   * Converts a model to its entity
   */
  ENTITY toEntity(MODEL model);

  /**
   * Converts an entity back to its model
   */
  MODEL toModel(ENTITY entity);
}
