import com.symeto.jcommon.CommonData;
import com.symeto.jcommon.DBQueryUtil;
import com.symeto.jcommon.query.DecodedQueryCondition;

/**
 * Decodes a query XML into a where clause with its parameters and a paged MySQL select.
 */
public class QueryExample {
	public static void main(String[] args) throws Exception {
		// Every queried field must be mapped to its column type.
		CommonData.filedsDataType.put("name", "varchar");
		CommonData.filedsDataType.put("size", "int");

		String xml = "<Query>"
				+ "<ResultControl><Item Field=\"OffSet\" Value=\"20\"/><Item Field=\"Limit\" Value=\"10\"/>"
				+ "<Item Field=\"orderByStatement\" Value=\"order by name\"/></ResultControl>"
				+ "<QuerySql><Relationship Relation=\"And\">"
				+ "<ConditionNode Field=\"name\" MatchingMode=\"Like\" Value=\"news\"/>"
				+ "<ConditionNode Field=\"size\" MatchingMode=\"GreaterThan\" Value=\"100\"/>"
				+ "</Relationship></QuerySql></Query>";

		DecodedQueryCondition condition = DBQueryUtil.getDecodedQueryConditionByStrQuery(xml, "mysql");
		System.out.println("where: " + condition.getQueryCondition());
		System.out.println("bind:  " + condition.getQueryParameters());
		System.out.println("sql:   " + condition.getSimpleClipsQuerySql("select name, size from clip",
				condition.getQueryCondition(), condition.getResultControlItems(condition), "mysql"));
	}
}
