/*
 * Passes the route-detail response to the activity. Network and request failures show fixed error
 * notices. A success shows either the route or the response's own text as a notice.
 */
package t9.wristband.ui.activity;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;
import t9.wristband.model.GpsLine;

class GpsLineDetailRequestCallback extends RequestCallback<ObjectHolder>{

    final GpsLineDetailActivity activity;

    GpsLineDetailRequestCallback(GpsLineDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onNetworkUnvaliable() {
        activity.showUnderTitleErrorNotice(R.string.network_unvaliable);
    }

    @Override
    public void onRequestFail(int tag, String msg) {
        activity.showUnderTitleErrorNotice(R.string.request_failed);
    }

    @Override
    public void onRequestSuccess(int tag, ObjectHolder entity) {
        // A response that is not enabled shows the holder's text as the notice; only an enabled
        // one is cast to GpsLine and drawn.
        if(entity.isEnabled()){
            activity.showDetailInfo((GpsLine) entity.getData());

        } else {
            activity.showUnderTitleErrorNotice(entity.getText());
        }
    }
}
