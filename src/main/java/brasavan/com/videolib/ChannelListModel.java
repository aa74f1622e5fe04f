package brasavan.com.videolib;

/**
 * One page of channels with the key of the next page.
 */
public class ChannelListModel extends ListModelBase<ChannelModel> {
}
