/*
 * Swipeable image gallery. An intent supplies one URL ("imgUrl"), an array ("imgUrlS"), or both,
 * and each page is a zoomable PhotoView loaded through ImageLoader. onCreate first normalises the
 * two extras so that url and urls are both set. initComponentValue then attaches the adapter,
 * picks either a circle indicator or a "(n/total)" text, and opens on the page whose URL equals
 * url. onPageSelected keeps the counter current and allows swipe-back only on the first page.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.view.HackyViewPager;
import cn.calnotra.view.viewpager.indicator.CirclePageIndicator;

import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewPagerActivity extends SimbaBaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener
{
    private ViewPager mViewPager;
    private TextView msgCountText;
    private CirclePageIndicator indicator;

    private String url = "";
    private String[] urls = null;
    /**
     * Number of pages shown in the counter; it stays 1 until initComponentValue reads urls.length.
     */
    int count = 1;
    /**
     * Position of url within urls, or -1 when no entry matches, in which case the pager stays on
     * the first page.
     */
    int index = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_imagepager);

	initComponent();
	initEvent();

	url = getIntent().getStringExtra("imgUrl");
	urls = getIntent().getStringArrayExtra("imgUrlS");
	// Example: only "imgUrl" = a gives urls = {a}; only {a, b} gives url = a. An empty array with
	// no single URL, or neither extra, finishes the screen before any adapter is set. When both
	// are present, neither is changed.
	if (urls == null && url != null)
	{
	    urls = new String[] { url };
	}
	else if (urls != null && urls.length > 0 && url == null)
	{
	    url = urls[0];
	}
	else if (url == null || urls == null)
	{
	    finish();
	    return;
	}

	// Called only after the extras are normalised, because the adapter and counter read url and
	// urls.
	initComponentValue();
    }

    @Override
    protected int getSystemBarResid()
    {
	return R.color.black;
    }

    @Override
    protected void initComponent()
    {
	super.initComponent();
	mViewPager = (HackyViewPager) findViewById(R.id.imageViewPager_hackyViewpager);
	msgCountText = (TextView) findViewById(R.id.imageViewPager_text_count);
	indicator = (CirclePageIndicator) findViewById(R.id.indicator);

    }

    @Override
    protected void initComponentValue()
    {
	super.initComponentValue();
	mViewPager.setAdapter(new SamplePagerAdapter(urls));

	if (urls != null)
	{
	    count = urls.length;

	    // From 10 pages up, the dots are hidden and the text counter is shown instead.
	    if (count >= 10)
	    {
		indicator.setVisibility(View.GONE);
		msgCountText.setVisibility(View.VISIBLE);
	    }
	    else
	    {
		indicator.setVisibility(View.VISIBLE);
		msgCountText.setVisibility(View.GONE);
	    }

	    int i = 0;
	    for (String item : urls)
	    {
		// Example: urls = {a, b, c} and url = b stop the loop at i = 1, so the pager opens on the
		// second page and the counter reads "(2/3)".
		if (item != null && item.equals(url))
		{
		    index = i;
		    break;
		}
		i++;
	    }
	}

	// The indicator is attached after the adapter is set, so it sees the page count.
	indicator.setViewPager(mViewPager);

	if (index != -1)
	{
	    mViewPager.setCurrentItem(index);
	    msgCountText.setText(String.format("(%s/%s)", index + 1, count));
	}
	else
	    msgCountText.setText(String.format("(%s/%s)", 1, count));

	indicator.invalidate();
    }

    @Override
    protected void initEvent()
    {
	super.initEvent();
	mViewPager.setOnPageChangeListener(this);
	indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
	    int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
	// position is zero-based, so page 0 of 5 reads "(1/5)".
	msgCountText.setText(String.format("(%s/%s)", position + 1, count));
	if (position == 0)
	{
	    setSwipBack(true);
	}
	else
	{
	    setSwipBack(false);
	}
    }

    class SamplePagerAdapter extends PagerAdapter
    {

	public String[] urls;

	public SamplePagerAdapter(String[] urls2)
	{
	    this.urls = urls2;
	}

	@Override
	public int getCount()
	{
	    return urls == null ? 0 : urls.length;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position)
	{
	    PhotoView photoView = new PhotoView(container.getContext());
	    photoView.enable();
	    
	    String uri = urls[position];
	    if (uri.startsWith("storage") || uri.startsWith("/storage"))
    	    	ImageLoader.getInstance().displayImage("file://" + uri, photoView,
    			ImageConfig.roundOptions);
    	    else 
    		ImageLoader.getInstance().displayImage(uri, photoView, ImageConfig.options);
	    
	    container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);

	    photoView.setOnClickListener(ImageViewPagerActivity.this);

	    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
	    // Removes the same PhotoView that instantiateItem returned; isViewFromObject matches pages
	    // by that identity.
	    container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
	    return view == object;
	}

    }

    @Override
    public void onClick(View v)
    {
    }

}
