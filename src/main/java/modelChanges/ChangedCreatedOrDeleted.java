/*
 * Marker grouping change statuses; the unchanged status does not implement it.
 */
package modelChanges;

public interface ChangedCreatedOrDeleted extends EditStatus {

}
