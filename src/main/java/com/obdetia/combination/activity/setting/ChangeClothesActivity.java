/*
 * Shows a character built from nine layered part images beside a grid of items, and lets the user
 * preview and buy an item for the part tab that is checked. At start the saved comma-separated
 * part code is drawn from local prefs, then the server copy is requested, and replies arrive in
 * handleMessage by message id. Picking a grid item records its index and asks for the user's star
 * count; that reply previews the item on the checked part and opens the buy dialog with the price
 * or the shortfall. Committing sends the cost and the new code built by getNewPositionStr, while
 * closing the dialog redraws from robotCode to undo the preview. Part index i must mean the same
 * part in tabButtons, drawableLists, partViews and both position lists.
 */
package com.obdetia.combination.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.ClothesAdapter;
import com.obdetia.combination.adapter.OnClothesSelectListener;
import com.obdetia.combination.api.ApiService;
import com.obdetia.combination.app.App;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.response.CCSubItem;
import com.obdetia.combination.response.PositionItem;
import com.obdetia.combination.ui.ActionCallback;
import com.obdetia.combination.util.AppPrefs;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapUtil;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the dialog controls and the back button, and as the grid
 * adapter's selection listener.
 */
public class ChangeClothesActivity extends BaseActivity implements View.OnClickListener, OnClothesSelectListener, ActionCallback {

	private RelativeLayout exLegLayout;
	private RelativeLayout contentLayout;
	private ImageView legImage;
	private ImageView earImage;
	private ImageView chestImage;
	private ImageView handImage;
	private ImageView headImage;
	private ImageView eyeImage;
	private ImageView mouthImage;
	private ImageView mousImage;
	private ImageView capImage;
	private View grayBg;
	/**
	 * Base size in pixels for the character part images, set in onCreate from subItemHeight; every
	 * part's size and offset is a fixed ratio of it.
	 */
	int bodySize;
	private RelativeLayout titleBar;
	private Button backButton;

	private RelativeLayout dialogRoot, dialogLayout;
	private ImageView closeDialogButton, scoreBg;
	private Button commitButton;
	private TextView needNumText;
	private ImageView toBuyImage;
	private RelativeLayout toBuyLayout;
	private TextView tipText;
	private RelativeLayout scoreLayout;

	/**
	 * Set by the star-count reply when the stars cover the item's price; the commit button sends a
	 * purchase only when this is true, and otherwise just closes the dialog.
	 */
	private boolean canBuy = false;

	private RadioGroup radioGroup;
	private GridView gridView;
	ClothesAdapter clothesAdapter;
	private ImageView topImage;
	private ImageView boImage;
	private RelativeLayout boyLayout;

	/**
	 * One radio button per character part, in AppConstants.characterPartIds order; the index of
	 * the checked one selects the part in every other per-part list.
	 */
	ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();
	/**
	 * Grid entries built in onCreate from the head images, with costs taken from levelScoreTableA.
	 */
	ArrayList<CCSubItem> subItems = new ArrayList<CCSubItem>();
	ArrayList<int[]> drawableLists = new ArrayList<int[]>();	//各部位的图片资源
	ArrayList<int[]> resourceNumLists = new ArrayList<int[]>();	//每一件装饰品需要多少颗金币
	/**
	 * Image view per part, in the same order as drawableLists, so partViews.get(i) shows an entry
	 * of drawableLists.get(i).
	 */
	private ArrayList<ImageView> partViews = new ArrayList<ImageView>();
	
	//各部位选择位置，-1为未选择，其他值请参阅 AppConstants.headImages 之类的数组
	private int headPosition=-1;
	private int eyePosition=-1;
	private int chestPosition=-1;
	private int handPosition=-1;
	private int legPosition=-1;
	private int earPosition=-1;
	private int mouthPosition=-1;
	private int mousPosition=-1;
	private int capPosition=-1;
	
	/**
	 * Zero-based preview position per part, starting at -1; the star-count reply writes the
	 * selected grid index into the checked tab's entry.
	 */
	ArrayList<PositionItem> positionItems = new ArrayList<PositionItem>();
	/**
	 * One-based codes per part as last drawn by loadRobotPic, where 0 means nothing worn;
	 * getNewPositionStr edits one entry and joins them all to send.
	 */
	private ArrayList<PositionItem> choosedPositionItems = new ArrayList<PositionItem>();
	/**
	 * Index into the clothes adapter of the last picked grid item; it stays -1 until
	 * onItemSelected runs.
	 */
	private int choosedPositionItem=-1;

	/**
	 * Last part code read from prefs or received from the server; it is redrawn whenever the buy
	 * dialog is dismissed, so an unbought preview is undone.
	 */
	private String robotCode = "";

	/**
	 * Each comma-separated value is a one-based image index for the part at that position, and 0
	 * draws the part transparent. For example, "3,0" shows head image index 2, clears the eye view
	 * and stores codes 3 and 0. A value above a part's image count is clamped, so with 10 images
	 * "12" shows index 9 and is stored as 10. The string may hold at most nine entries, and each
	 * must parse as an integer or parseInt throws.
	 */
	private void loadRobotPic(String robotCode2) {
		//0,0,0,0,0,0,0,0,0
		if(!AppUtils.isBlankOrNull(robotCode2)){
			String strs[]=robotCode2.split(",");
			// Cleared first so the list mirrors only the code just drawn, since this runs from
			// onCreate, onResume, the server reply and every dialog dismissal.
			choosedPositionItems.clear();
			for(int i=0;i<strs.length;i++){
				int position=Integer.parseInt(strs[i])-1;
				if(position>drawableLists.get(i).length-1){
					position=drawableLists.get(i).length-1;
				}
				if(position==-1){
					partViews.get(i).setImageResource(R.color.translate);
				}else{
					partViews.get(i).setImageResource(drawableLists.get(i)[position]);
				}
				PositionItem pp=new PositionItem();
				pp.position=position+1;
				choosedPositionItems.add(pp);
				
			}
		}
		
		
	}

	/**
	 * Requests the server copy of the user's part code; without a network only a toast is shown,
	 * and the drawing from the cached code stays.
	 */
	private void loadData() {
		if (!ApiService.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.nonet);
		} else {
			ApiService.getInstance().getRobotUserInfo(getUserKey(),getHandler());
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.change_clothes;
	}
	
	/**
	 * Overwrites the checked tab's entry with the selected grid index plus one and joins all
	 * entries with commas. For example, with stored codes 1,0,2 padded with zeros, tab 1 checked
	 * and grid index 4, it returns "1,5,2,0,0,0,0,0,0". When no tab is checked it returns an empty
	 * string.
	 */
	private String getNewPositionStr(){
		for (int i = 0; i < tabButtons.size(); i++) {
			if(tabButtons.get(i).isChecked()){
				// This needs choosedPositionItems to have been filled by loadRobotPic with one
				// entry per tab, so missing entries are added as 0 (nothing worn). It also
				// changes the list in place.
				while(choosedPositionItems.size()<tabButtons.size()){
					PositionItem pp=new PositionItem();
					pp.position=0;
					choosedPositionItems.add(pp);
				}
				choosedPositionItems.get(i).position=choosedPositionItem+1;
				StringBuilder sb=new StringBuilder();
				for(PositionItem p:choosedPositionItems){
					sb.append(p.position).append(",");
				}
				
				// Drops the trailing comma that the join loop leaves after the last entry.
				if(sb.length()>0){
					return  sb.substring(0, sb.length() - 1);
				}
			}
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The preview and the buy dialog are set up only when the star-count reply arrives, and that
	 * reply reads choosedPositionItem again.
	 */
	@Override
	public final void onItemSelected(int position) {
		choosedPositionItem=position;
		if (ApiService.isNetworkAvailable(this)) {
			showLoadingDialog();
			ApiService.getInstance().readUserStar(getUserKey(),getHandler());
		} else {
			ToastUtil.showToast(this, R.string.nonet);
		}
	}

	@Override
	public final void onBottomReached() {

	}

	@Override
	public final void handleMessage(int msgId, String arg) {
		super.handleMessage(msgId, arg);
		// Every reply, including unknown ids, first closes the loading indicator.
		dismissLoading();
		switch (msgId) {
		case 58://获取已拥有的资源
			try {
				JSONObject json = new JSONObject(arg);
				int resultCode = json.getInt("resultCode");
				if (resultCode == 0) {
					String robot = json.getString("robot");
					// Kept in robotCode so that dismissing the dialog can redraw this state, and
					// cached in prefs only when non-blank so an empty reply does not overwrite the
					// saved look.
					robotCode = robot;
					loadRobotPic(robotCode);
					if(!AppUtils.isBlankOrNull(robotCode)){
						AppPrefs.getInstance().setRobot(getUserKey(), robotCode);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 59://购买
			try {
				JSONObject json = new JSONObject(arg);
				int resultCode = json.getInt("resultCode");
				if (resultCode == 0) {
					dialogRoot.setVisibility(View.GONE);
					// After a successful purchase the bought item's highlight is cleared, and the
					// owned code is fetched again so the character is redrawn from the server's
					// state.
					clothesAdapter.getItemAt(choosedPositionItem).setPurchase(false);
					clothesAdapter.notifyDataSetChanged();
					ToastUtil.showToast(ChangeClothesActivity.this, "购买成功");
					loadData();
				} else {
					// Only -200 produces a message; other failure codes give no feedback.
					if (resultCode == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 38://获取金币数
			try {
				JSONObject json = new JSONObject(arg);
				int resultCode = json.getInt("resultCode");
				if (resultCode == 0) {
					String gold = json.getString("gold");
					if (App.getInstance().getComponent().getSettings() != null) {
						App.getInstance().getComponent().getSettings().setNickname(gold);
						App.getInstance().getComponent().setSettings(App.getInstance().getComponent().getSettings());
					}
					// The item is read before the loop, and the loop acts only on the checked tab
					// and stops after it.
					CCSubItem currentItem=clothesAdapter.getItemAt(choosedPositionItem);
					for (int i = 0; i < tabButtons.size(); i++) {
						if(tabButtons.get(i).isChecked()){
							//更改position
							positionItems.get(i).position=choosedPositionItem;
							//更改主圖
							partViews.get(i).setImageResource(drawableLists.get(i)[choosedPositionItem]);
							
							// Clears the highlight left by an earlier pick (the first other item
							// that has it) before the current item is marked below.
							for (int j = 0; j < clothesAdapter.getItems().size(); j++) {
								CCSubItem billItem = clothesAdapter.getItemAt(j);
								if(j!=choosedPositionItem){
									if(billItem.isPurchase()){
										clothesAdapter.getItemAt(j).setPurchase(false);
										break;
									}
								}
							}
							
							// A blank star value counts as 0. Example: 30 stars for a 50-star item
							// shows 20 with the "more stars" tip and leaves canBuy false, while 80
							// stars shows the price of 50 and sets canBuy true.
							int salar=0;
							if(!AppUtils.isBlankOrNull(gold))
								salar=Integer.parseInt(gold);
							if(salar-currentItem.getNum()>=0){
								needNumText.setText(new StringBuilder().append(currentItem.getNum()).toString());
								tipText.setText("stars to buy this.");
								canBuy = true;
							}
							else{
								needNumText.setText(new StringBuilder().append(currentItem.getNum()-salar).toString());
								tipText.setText("more stars to buy this.");
								canBuy = false;
							}
							
							toBuyImage.setImageResource(currentItem.getDrawableId());
							// The dialog opens in both cases; the commit button then checks canBuy
							// to decide whether to buy or just close.
							dialogRoot.setVisibility(View.VISIBLE);
							clothesAdapter.getItemAt(choosedPositionItem).setPurchase(true);
							clothesAdapter.notifyDataSetChanged();
							break;
						}
					}
					
				} else {
					if (resultCode == -200) {
						ToastUtil.showToast(this, R.string.net_error);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;


		default:
			break;
		}

	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this,
				"选择教材");
	}
	@Override
	public void onClick(View v) {
		// Tapping the close icon or the gray backdrop hides the dialog and redraws from robotCode,
		// which drops the unbought preview.
		if(v==closeDialogButton||v==grayBg){
			dialogRoot.setVisibility(View.GONE);
			loadRobotPic(robotCode);
		}else if(v==commitButton){
			if(canBuy){
				if (ApiService.isNetworkAvailable(ChangeClothesActivity.this)) {
					//goldnum
					showProgress("正在加载，请稍后...");
					// Two requests go out back to back on the same handler: one with the item's
					// price as a string, the other with the full part code from getNewPositionStr.
					ApiService.getInstance().upgradeUserGold(getUserKey(),clothesAdapter.getItemAt(choosedPositionItem).getNum()+"",getHandler());
					ApiService.getInstance().updateRobotUserInfo(getUserKey(),getNewPositionStr(),getHandler());
					
				} else {
					ToastUtil.showToast(ChangeClothesActivity.this, R.string.nonet);
				}
			}else{
				// When the stars fall short, commit acts like close.
				dialogRoot.setVisibility(View.GONE);
				loadRobotPic(robotCode);
			}
		}else if(v==backButton){
			finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout is scaled from screen height against a 1080-pixel reference. At a height of 1080:
		// height is 740, rgItemHeight is 82, subItemHeight is (1080-360-82)/4 = 159, and bodySize
		// is 159*15/9 = 265.
		int screenheight = ScreenUtil.getScreenHeight();
		int height = screenheight - (screenheight * 340 / 1080);
		int rgItemHeight=height/9;
		int subItemHeight=(screenheight - (screenheight * 360 / 1080)-rgItemHeight)/4;
		
		radioGroup = getView(R.id.rg);
		gridView = getView(R.id.gv);
		gridView.setVerticalSpacing(screenheight*25/1080);
		// The adapter gets subItemHeight as its item size and reports picks back through
		// onItemSelected.
		clothesAdapter = new ClothesAdapter(this,subItemHeight);
		clothesAdapter.setListener(this);
		gridView.setAdapter(clothesAdapter);

		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		backButton = (Button) findViewById(R.id.leftback);
		backButton.setOnClickListener(this);
		
		boyLayout = getView(R.id.boyRe);
		exLegLayout = getView(R.id.exLegRe);
		legImage = getView(R.id.legImg);
		chestImage = getView(R.id.chestImg);
		handImage= getView(R.id.handImg);
		earImage= getView(R.id.earImg);
		headImage= getView(R.id.headImg);
		eyeImage= getView(R.id.eyeImg);
		mouthImage= getView(R.id.mouthImg);
		mousImage= getView(R.id.mousImg);
		capImage= getView(R.id.capImg);
		topImage=getView(R.id.topImg);
		boImage=getView(R.id.boImg);
		dialogRoot = getView(R.id.dialogRootRe);
		dialogRoot.setOnClickListener(this);
		dialogLayout = getView(R.id.dialogRe);
		dialogLayout.setBackground(BitmapUtil.loadDrawable(ChangeClothesActivity.this, R.drawable.img_cc_dialog_bg));
		dialogLayout.setOnClickListener(null);
		closeDialogButton= getView(R.id.closeDialog);
		closeDialogButton.setOnClickListener(this);
		scoreBg= getView(R.id.scoreBg);
		commitButton=getView(R.id.commit);
		commitButton.setOnClickListener(this);
		needNumText=getView(R.id.neadNumTv);
		toBuyImage= getView(R.id.toBuyImg);
		toBuyLayout= getView(R.id.toBuyRe);
		tipText= getView(R.id.tv2);
		scoreLayout= getView(R.id.scoreRe);
		grayBg=getView(R.id.grayBg);
		grayBg.setOnClickListener(this);
		contentLayout=getView(R.id.contentLin);
		contentLayout.setBackground(BitmapUtil.loadDrawable(this, R.drawable.changecloth_bg));
			ScreenUtil.setHeight(titleBar,(int)(ScreenUtil.getScreenHeight()*0.1));
			ScreenUtil.setHeight(backButton,(int)(ScreenUtil.getScreenHeight()*0.09));
			ScreenUtil.setWidth(backButton,(int)(ScreenUtil.getScreenHeight()*0.18));
		ScreenUtil.setWidth(radioGroup,(rgItemHeight*65/50));
		ScreenUtil.setHeight(radioGroup,ScreenUtil.getScreenHeight()-(ScreenUtil.getScreenHeight()*130/1080));
		ScreenUtil.setWidth(topImage,ScreenUtil.getScreenHeight()*426/1080);
		ScreenUtil.setHeight(topImage,ScreenUtil.getScreenHeight()*394/1080);
		ScreenUtil.setWidth(boImage,ScreenUtil.getScreenHeight()*421/1080);
		ScreenUtil.setHeight(boImage,ScreenUtil.getScreenHeight()*177/1080);
		// All part images are sized and offset as ratios of bodySize, so the layered parts stay
		// aligned at any screen size.
		bodySize=subItemHeight*15/9;
		ScreenUtil.setWidth(boyLayout,(int)(bodySize*2.5));
		ScreenUtil.setHeight(boyLayout,ScreenUtil.getScreenHeight()*1335/1538);
		ScreenUtil.setWidth(legImage,bodySize);
		ScreenUtil.setHeight(legImage,bodySize);
		ScreenUtil.setWidth(eyeImage,bodySize*139/171);
		ScreenUtil.setHeight(eyeImage,bodySize*139/171);
		ScreenUtil.setWidth(chestImage,bodySize*154/171);
		ScreenUtil.setHeight(chestImage,bodySize*154/171);
		ScreenUtil.setWidth(handImage,bodySize*345/171);
		ScreenUtil.setHeight(handImage,bodySize*345/171);
		ScreenUtil.setWidth(headImage,bodySize*217/171);
		ScreenUtil.setHeight(headImage,bodySize*217/171);
		
		String m="TAGX~~~~~~~~~~~~~~~~~setViewSizeX   legImg"+bodySize;
		ScreenUtil.setWidth(capImage,bodySize*165/171);
		ScreenUtil.setHeight(capImage,bodySize*165/171);
		ScreenUtil.setWidth(mousImage,bodySize*206/120);
		ScreenUtil.setHeight(mousImage,bodySize*190/120);
		ScreenUtil.setWidth(mouthImage,bodySize*101/120);
		ScreenUtil.setHeight(mouthImage,bodySize*51/120);
		ScreenUtil.setWidth(earImage,bodySize*200/120);
		ScreenUtil.setHeight(earImage,bodySize*60/120);
		// halfScreenWidth*2 and thirdScreenHeight*3 scale the dialog parts against 1920-wide and
		// 1080-high design sizes.
		ScreenUtil.setWidth(dialogLayout,halfScreenWidth*2*170*4/1920);
		ScreenUtil.setWidth(closeDialogButton,thirdScreenHeight*3*45/1080);
		ScreenUtil.setHeight(closeDialogButton,thirdScreenHeight*3*45/1080);
		ScreenUtil.setWidth(scoreBg,thirdScreenHeight*3*170/1080);
		ScreenUtil.setHeight(scoreBg,thirdScreenHeight*3*170/1080);
		ScreenUtil.setWidth(commitButton,thirdScreenHeight*3*240/1080);
		ScreenUtil.setHeight(commitButton,thirdScreenHeight*3*80/1080);
		ScreenUtil.setWidth(toBuyLayout,thirdScreenHeight*3*180/1080);
		ScreenUtil.setHeight(toBuyLayout,thirdScreenHeight*3*180/1080);
		// A failure from any setMargins call is printed and skips the rest of this block, but
		// onCreate keeps running.
		try {
			ScreenUtil.setMargins(radioGroup,halfScreenWidth*2*80/1920,ScreenUtil.getScreenHeight()*110/1080,0,0);
			ScreenUtil.setMargins(gridView,0,ScreenUtil.getScreenHeight()*130/1080,0,0);
			ScreenUtil.setMargins(boyLayout,0,0,0,ScreenUtil.getScreenHeight()*203/1538);
			String hhh="TAGX~~~~~~~~~~~~~~~~~subItemHeight  "+bodySize;
			// A negative bottom margin of one bodySize pushes the leg layout down by one body
			// unit.
			ScreenUtil.setMargins(exLegLayout,0,0,0,-bodySize);
			String exl="TAGX~~~~~~~~~~~~~~~~~exLegRe  "+(-bodySize);
			ScreenUtil.setMargins(headImage,0,0,0,bodySize*188/171);
			ScreenUtil.setMargins(eyeImage,0,0,0,bodySize*212/171);
			ScreenUtil.setMargins(capImage,0,0,0,bodySize*233/171);
			ScreenUtil.setMargins(chestImage,0,0,0,bodySize*128/171);
			ScreenUtil.setMargins(handImage,0,0,0,-bodySize*4/171);
			ScreenUtil.setMargins(mouthImage,0,0,0,bodySize*180/120/7);
			ScreenUtil.setMargins(mousImage,0,-bodySize*100/120/7,0,0);
			ScreenUtil.setMargins(closeDialogButton,0,thirdScreenHeight*3*10/1080,thirdScreenHeight*3*10/1080,0);
			ScreenUtil.setMargins(scoreLayout,0,-thirdScreenHeight*3*25/1080,0,0);
			ScreenUtil.setMargins(tipText,0,-thirdScreenHeight*3*35/1080,0,0);
			ScreenUtil.setMargins(toBuyLayout,0,thirdScreenHeight*3*10/1080,0,0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Each tab gets a listener with its index and rgItemHeight, and tabButtons keeps the tabs
		// in characterPartIds order, which must match the per-part lists built below.
		for (int i = 0; i < AppConstants.characterPartIds.length; i++) {
			RadioButton rb = (RadioButton) getView(AppConstants.characterPartIds[i]);
			rb.setOnCheckedChangeListener(new ClothesCheckListener(this, rgItemHeight, i));
			tabButtons.add(rb);
			if(i==0){
				ScreenUtil.setWidth(rb,(rgItemHeight*151/119));
				ScreenUtil.setHeight(rb,rgItemHeight);
			}else{
				ScreenUtil.setWidth(rb,(rgItemHeight*151/119));
				ScreenUtil.setHeight(rb,rgItemHeight);
			}
			try {
				ScreenUtil.setMargins(rb,0,thirdScreenHeight*3*20/1080,0,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		// The grid starts with one item per head image, priced from levelScoreTableA at the same
		// index, so that table must be at least as long as headImages.
		for (int j = 0; j < AppConstants.headImages.length; j++) {
			CCSubItem item = new CCSubItem();
			item.setDrawableId(AppConstants.headImages[j]);
			item.setNum(AppConstants.levelScoreTableA[j]);
			subItems.add(item);
		}

		clothesAdapter.addItems(subItems);
		clothesAdapter.notifyDataSetChanged();

		// This order defines part indices 0 to 8 (head, eye, chest, hand, leg, ear, mouth, hair,
		// hat), and partViews and positionItems are filled in the same order.
		drawableLists.add(AppConstants.headImages);
		drawableLists.add(AppConstants.eyeImages);
		drawableLists.add(AppConstants.chestImages);
		drawableLists.add(AppConstants.handImages);
		drawableLists.add(AppConstants.legImages);
		drawableLists.add(AppConstants.earImages);
		drawableLists.add(AppConstants.mouthImages);
		drawableLists.add(AppConstants.hairImages);
		drawableLists.add(AppConstants.hatImages);

		partViews.add(headImage);
		partViews.add(eyeImage);
		partViews.add(chestImage);
		partViews.add(handImage);
		partViews.add(legImage);
		partViews.add(earImage);
		partViews.add(mouthImage);
		partViews.add(mousImage);
		partViews.add(capImage);

		// Per-part price tables, in the same part order.
		resourceNumLists.add(AppConstants.levelScoreTableA);
		resourceNumLists.add(AppConstants.levelScoreTableB);
		resourceNumLists.add(AppConstants.levelScoreTableC);
		resourceNumLists.add(AppConstants.levelScoreTableD);
		resourceNumLists.add(AppConstants.levelScoreTableE);
		resourceNumLists.add(AppConstants.levelScoreTableF);
		resourceNumLists.add(AppConstants.levelScoreTableG);
		resourceNumLists.add(AppConstants.stageUnlockPoints);
		resourceNumLists.add(AppConstants.starThresholds);
		
		
		
		// All nine preview positions start at -1, copied from the position fields.
		PositionItem ppi=new PositionItem();
		ppi.position=headPosition;
		positionItems.add(ppi);
		
		PositionItem ppi1=new PositionItem();
		ppi1.position=eyePosition;
		positionItems.add(ppi1);//eye
		
		PositionItem ppi2=new PositionItem();
		ppi2.position=chestPosition;
		positionItems.add(ppi2);//chest
		
		PositionItem ppi3=new PositionItem();
		ppi3.position=handPosition;
		positionItems.add(ppi3);//hand
		
		PositionItem ppi4=new PositionItem();
		ppi4.position=legPosition;
		positionItems.add(ppi4);//leg
		
		PositionItem ppi5=new PositionItem();
		ppi5.position=earPosition;
		positionItems.add(ppi5);//ear
		
		PositionItem ppi6=new PositionItem();
		ppi6.position=mouthPosition;
		positionItems.add(ppi6);//mouth
		
		PositionItem ppi7=new PositionItem();
		ppi7.position=mousPosition;
		positionItems.add(ppi7);//mous
		
		PositionItem ppi8=new PositionItem();
		ppi8.position=capPosition;
		positionItems.add(ppi8);//cap
		
	    // The cached code is drawn before the network request so the character appears at once;
	    // onResume draws it again from prefs.
	    robotCode = AppPrefs.getInstance().getRobot(getUserKey());
		if(!AppUtils.isBlankOrNull(robotCode)){
			loadRobotPic(robotCode);
		}
	
		// When offline, no request is made and no toast is shown, so the cached drawing stays.
		if (ApiService.isNetworkAvailable(this)) {
			showProgress("正在加载，请稍后...");
			loadData();
		}

	}

	@Override
	public void onDestroy() {
		// Releases the lists, adapter and views, then swaps in a placeholder layout before calling
		// super.
		tabButtons = null;
		clothesAdapter = null;
		subItems = null;
		drawableLists = null;
		resourceNumLists = null;
		partViews = null;
		topImage = null;
		boImage = null;
		legImage = null;
		earImage = null;
		chestImage = null;
		handImage= null;
		headImage= null;
		eyeImage= null;
		mouthImage= null;
		mousImage= null;
		capImage= null;
		positionItems = null;
		choosedPositionItems = null;
		grayBg=null;
		setContentView(R.layout.viewnull);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the buy dialog is open, back closes it and undoes the preview instead of leaving,
		// and the key event is consumed.
		if(keyCode==KeyEvent.KEYCODE_BACK&&dialogRoot.getVisibility()==View.VISIBLE){
			dialogRoot.setVisibility(View.GONE);
			loadRobotPic(robotCode);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the prefs copy each time the screen returns, which also resets
		// choosedPositionItems to that copy when it is non-blank.
		loadRobotPic(AppPrefs.getInstance().getRobot(getUserKey()));
	}
}
