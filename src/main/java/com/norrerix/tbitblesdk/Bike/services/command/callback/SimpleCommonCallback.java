/*
 * Turns a device reply packet, or a result code from elsewhere, into a single result code for the
 * wrapped ResultCallback. onPacketReceived maps the first byte of the first data item to 0 or a
 * negative code. onResult passes on only nonzero codes. response clears the wrapped callback after
 * its first call, so any later replies or results are dropped.
 */
package com.norrerix.tbitblesdk.Bike.services.command.callback;

import com.norrerix.tbitblesdk.protocol.Packet;
import com.norrerix.tbitblesdk.protocol.PacketValue;
import com.norrerix.tbitblesdk.protocol.callback.PacketCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;

public class SimpleCommonCallback implements ResultCallback, PacketCallback {

    private ResultCallback resultCallback;

    public SimpleCommonCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onPacketReceived(Packet packet) {
        try {
            // A missing data item or an empty value array throws, and the catch reports -1.
            byte result = ((PacketValue.DataBean) packet.getPacketValue().getData().get(0)).value[0];
            switch (result) {
                case 0:
                    response(0);
                    break;
                case 1:
                    response(-3001);
                    break;
                case 2:
                    response(-3002);
                    break;
                case 3:
                    response(-3003);
                    break;
                default:
                    response(-1);
                    break;
            }
        } catch (Exception e) {
            response(-1);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(int result) {
        // A zero result is ignored here, so success can only be reported from onPacketReceived.
        if (result != 0) {
            response(result);
        }
    }

    private void response(int result) {
        if(resultCallback != null) {
            resultCallback.onResult(result);
        }
        // Clearing the callback after the first delivery makes each instance report at most once.
        resultCallback = null;
    }
}
