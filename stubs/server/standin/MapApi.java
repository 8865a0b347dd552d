package standin;

/** The stand-in's endpoints for the map screens. */
final class MapApi {
    MapApi(StandInServer s) {
    }
}
