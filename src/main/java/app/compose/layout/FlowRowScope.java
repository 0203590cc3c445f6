/*
 * Marker interface that adds no members to ColumnScopeKt.
 */
package app.compose.layout;

public interface FlowRowScope extends ColumnScopeKt {
}
