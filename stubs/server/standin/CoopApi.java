package standin;

/** The stand-in's endpoints for the coop screens. */
final class CoopApi {
    CoopApi(StandInServer s) {
    }
}
