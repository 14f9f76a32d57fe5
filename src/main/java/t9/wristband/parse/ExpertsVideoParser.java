/*
 * Builds the list of expert videos from an XML reply for request code 1501. parse(request,
 * Element) goes to parseResponse, which hands the root to parseExpertsVideos. The string path and
 * any other code return null.
 */
package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ListHolder;
import t9.library.util.DateUtils;
import t9.wristband.model.ExpertsVideo;

public class ExpertsVideoParser extends BaseParser {

    public ExpertsVideoParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }

    //		<ArrayOfT9VideoNew>
    //		  <T9VideoNew>
    //		    <VideoID>1</VideoID>
    //		    <Title>一分钟腹痛训练</Title>
    //		    <ImageUrl>upfile/VIDEOIMG/2816758412376504276.jpg</ImageUrl>
    //		    <VideoUrl>upfile/VIDEO/7479587971468243999.mp4</VideoUrl>
    //		    <Desc>据说，女生们每天开心的大笑20次，居然能让小腹如小学女生一般平坦。来试试吧</Desc>
    //		    <TypeName>练习</TypeName>
    //		    <GenTime>2014-07-15T15:24:53.663</GenTime>
    //		  </T9VideoNew>
    //		  </ArrayOfT9VideoNew>

    private ListHolder parseExpertsVideos(Element root) {
        // Every child of the root becomes one ExpertsVideo in document order, whatever its tag
        // name. An empty root gives an empty list inside a holder created with true.
        ListHolder holder = new ListHolder(true);
        List<ExpertsVideo> expertsVideos = new ArrayList<ExpertsVideo>();
        List<Element> items = root.getChildren();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ExpertsVideo expertVideo = new ExpertsVideo();
            Element element = items.get(i);
            expertVideo.setVideoId(element.getChildText("VideoID"));
            expertVideo.setTitle(element.getChildText("Title"));
            expertVideo.setImageUrl(element.getChildText("ImageUrl"));
            expertVideo.setVideoUrl(element.getChildText("VideoUrl"));
            expertVideo.setDesc(element.getChildText("Desc"));
            expertVideo.setTypeName(element.getChildText("TypeName"));
            // GenTime is not kept as raw text: a value such as 2014-07-15T15:24:53.663 is stored
            // as the result of DateUtils.parseDateTimeMillis.
            expertVideo.setGenTime(DateUtils.parseDateTimeMillis(element.getChildText("GenTime")));
            expertsVideos.add(expertVideo);

        }
        holder.setItems(expertsVideos);
        return holder;
    }

    @Override
    protected Object parse(ApiRequest request, String result) {
        return parseStringResponse(request, result);

    }

    @Override
    protected Object parse(ApiRequest request, Element root) {
        return parseResponse(request, root);
    }

    /**
     * Always returns null, since this parser only reads XML replies.
     */
    protected ListHolder parseStringResponse(ApiRequest request, String result) {
        return null;
    }

    protected ListHolder parseResponse(ApiRequest request, Element root) {
        ListHolder holder = null;
        switch (request.getCode()) {
            case 1501:
                holder = parseExpertsVideos(root);
                break;
        }
        return holder;
    }

}
