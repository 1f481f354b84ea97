package galrovex.jiushiqing.activity;

import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;

/**
 * A doctor's home page: ShopHomepage over UrlData.PHYSICIAN, kept in Data.YISHIMAP, reviewed as a
 * doctor (FanKui id 2).
 */
public class PhysicianHomepage extends ShopHomepage{
	public PhysicianHomepage() {
		title="医师主页";
		url=UrlData.PHYSICIAN;
		idKey="userid";
		map=Data.YISHIMAP;
		fankuiId=2;
	}
}
