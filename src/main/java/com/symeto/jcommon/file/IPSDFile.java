package com.symeto.jcommon.file;

/**
 * <p>
 * Title: 文件操作底层接口
 * </p>
 */
public interface IPSDFile {
	/**
	 * 列举型目录(aDirPath)子文件／子目录
	 * 
	 * @param aDirPath
	 *            列举目录
	 * @param isReturnDir
	 *            返回结果内容是否保留目录
	 * @param aFilters
	 *            筛选扩展名
	 * @return 处理数组
	 * @throws Exception
	 *             出错
	 */
	public PSDFile[] list(String aDirPath, boolean isReturnDir, String[] aFilters) throws Exception;

	/**
	 * 获取文件内容
	 * 
	 * @param aFilePath
	 *            访问路径
	 * @param aCodeName
	 *            返回指定编码
	 * @return 返回内容
	 * @throws Exception
	 *             出错
	 */
	public String content(String aFilePath, String aCodeName) throws Exception;

	/**
	 * 转移文件或目录
	 * @param aSPath 源目录
	 * @param aTPath 目标目录
	 * @throws Exception 出错
	 */
	public void transfer(String aSPath,String aTPath)throws Exception;
	/**
	 * 重命名文件或目录
	 * @param aSPath 源目录
	 * @param aNewName 新目录／文件名
	 * @throws Exception 重命名失败
	 */
	public void rename(String aSPath,String aNewName) throws Exception;
    /**
     * 删除文件／目录
     * @param aPath 操作路径
     * @throws Exception 异常
     */
	public void delete(String aPath)throws Exception;
}
