package standin;

/** The stand-in's endpoints for the baby screens. */
final class BabyApi {
    BabyApi(StandInServer s) {
    }
}
