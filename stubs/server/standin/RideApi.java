package standin;

/** The stand-in's endpoints for the ride screens. */
final class RideApi {
    RideApi(StandInServer s) {
    }
}
