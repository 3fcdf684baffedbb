/*
 * Draws trip segments as a tile overlay and items as markers on a GoogleMap.
 */
package pl.norririo.treespot.appGuide.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import pl.norririo.framework.core_treespot_framework.router.style.DrawIngredient
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.segment.StylableSegment

fun GoogleMap.drawSegments(segments: List<MapSegment>) {
    // Only styled segments give styles to the stylist, while the tile provider still receives
    // every segment.
    val styled = segments.filterIsInstance<StylableSegment.Styled>()
    val stylist = RouterStylist(DrawIngredient.Navigation(styled.map { it.segment }, styled.associate { it.id to it.styles }))
    addTileOverlay(TileOverlayOptions().tileProvider(RouterTileProvider(segments, stylist)))
}

fun GoogleMap.addItemMarker(item: BasePositionableItem) {
    // The item becomes the marker's tag so a marker click can recover it; when addMarker returns
    // null nothing is tagged.
    addMarker(MarkerOptions().position(item.position.toLatLng()).title(item.name))?.tag = item
}
