// Stand-in for the company's server (not part of the app): the map screen's ride-in-use endpoint.
package standin;

import com.google.gson.JsonObject;

/** The stand-in's endpoints for the map screens: the member's ride in use (the orders are RideApi's). */
final class MapApi {
    MapApi(StandInServer s) {
        s.api("/api.php/Vehicle/using", r -> {
            State.Member m = s.session(r);
            if (m == null) return StandInServer.over();
            // vehicle_status: 1 riding, 2 paused, 3 locked and unpaid
            RideApi.Order o = RideApi.find(m, "123");
            if (o == null) return StandInServer.refuse("没有进行中的订单");
            JsonObject d = new JsonObject();
            d.addProperty("vehicle_status", o.status);
            d.addProperty("vehicle_id", o.vehicle_id);
            d.addProperty("order_id", o.order_id);
            d.addProperty("number", o.number);
            d.addProperty("run_time", o.duration_time);
            return StandInServer.ok(d);
        });
    }
}
