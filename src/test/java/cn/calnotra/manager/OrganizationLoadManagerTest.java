/*
 * Checks end to end that an enterprise built through Thrift requests is downloaded into the local
 * database, and that a later rename reaches the stored company. The admin account creates an
 * enterprise and one department, then OrganizationLoadManager is asked to download it. The test
 * polls until the org version row appears and checks the company, department and relation rows. It
 * then renames the enterprise on the server and has OrganizationEditManager refresh the stored
 * company, polling until the new name lands.
 */
package cn.calnotra.manager;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.UserDatabase;
import cn.calnotra.service.thrift.eos.DepartmentResult;
import cn.calnotra.service.thrift.enter.EnterCreateResult;
import cn.calnotra.service.thrift.enter.IndustryListResult;
import cn.calnotra.service.thrift.vo.EnterUpdateInfo;
import cn.calnotra.service.thrift.vo.Result;

import com.android.volley.thrift.ThriftCalls;
import com.android.volley.thrift.request.enterservice.CreateEnterRequest;
import com.android.volley.thrift.request.enterservice.GetIndustryListRequest;
import com.android.volley.thrift.request.enterservice.UpdateEnterInfoRequest;
import com.android.volley.thrift.request.eosservice.AddDepartmentRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrganizationLoadManagerTest {

	@Test
	public void anEnterprisesOrganisationIsDownloadedStoredAndItsDetailsUpdated() {
		ThriftCalls.useStandIn();
		String admin = ThriftCalls.account("1372000");
		// Opens the user database and sets its simbaid to the admin account, which is parsed from
		// the numeric string that account returned.
		UserDatabase.open().simbaid = Long.parseLong(admin);
		ThriftCalls<IndustryListResult> industries = new ThriftCalls<IndustryListResult>();
		industries.run(new GetIndustryListRequest(admin, industries, industries));
		ThriftCalls<EnterCreateResult> created = new ThriftCalls<EnterCreateResult>();
		// Uses the first industry in the list, so the industry call above must have completed and
		// returned at least one entry.
		created.run(new CreateEnterRequest(admin, "海川物流", "海川", industries.response.getResult().get(0).getIndstId(), "http://haichuan", created, created));
		final long enterId = created.response.getEnterId();
		ThriftCalls<DepartmentResult> dept = new ThriftCalls<DepartmentResult>();
		dept.run(new AddDepartmentRequest(admin, enterId, "运输部", 1, dept, dept));

		OrganizationLoadManager.getInstance().putOrgVersionBeanForDownLoad(enterId);
		// The download runs apart from this thread, so the test polls until the org version row
		// for enterId exists before it reads any other table.
		ThriftCalls.waitUntil(() -> DaoFactory.getInstance().getOrgVersionDao().search(enterId).entid == enterId);

		CompanyBean company = DaoFactory.getInstance().getCompanyDao().search(enterId);
		assertEquals("海川物流", company.name);
		// Departments are looked up by parent id using the stored company row's id, not enterId.
		List<DepartBean> departs = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(company.id);
		assertEquals("运输部", departs.get(0).departName);
		// One relation is expected under the company row's id.
		assertEquals(1, DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByDepartId(company.id).size());

		ThriftCalls<Result> renamed = new ThriftCalls<Result>();
		renamed.run(new UpdateEnterInfoRequest(admin, new EnterUpdateInfo(enterId, "海川供应链", "海川", "", ""), renamed, renamed));
		// Passes the company bean read before the rename, so the new name can only come from the
		// server; the wait below polls for it.
		OrganizationEditManager.updateOneCompanyInfo(company);
		ThriftCalls.waitUntil(() -> "海川供应链".equals(DaoFactory.getInstance().getCompanyDao().search(enterId).name));
		// pinyin2 is expected to hold the initials of the new five-character name, one lower-case
		// letter per character.
		assertEquals("hcgyl", DaoFactory.getInstance().getCompanyDao().search(enterId).pinyin2);
	}
}
