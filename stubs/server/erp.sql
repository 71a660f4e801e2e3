-- 企业ERP服务器替身的种子数据 (seed of the ERP stand-in); 日期相对今天
CREATE TABLE 用户(ID INT AUTO_INCREMENT PRIMARY KEY, 用户名称 VARCHAR, 用户密码 VARCHAR, 用户姓名 VARCHAR, 工地ID INT);
INSERT INTO 用户(用户名称, 用户密码, 用户姓名, 工地ID) VALUES ('admin', '123456', '张经理', 1), ('guest', '123', '李工', 2);

CREATE TABLE 权限(用户ID INT, 权限名称 VARCHAR);
INSERT INTO 权限 VALUES (1, '订单提交'), (1, '订单查询'), (1, '订单审批'), (1, '工程信息'), (1, '订单统计'),
 (1, '采购报表查询'), (1, '生产报表查询'), (1, '销售报表查询'), (1, '消耗报表查询'), (1, '财务报表查询'),
 (1, '产量图表查询'), (1, '产值图表查询'), (1, '成本图表查询'), (1, '利润图表查询'), (1, '原材料图表查询'),
 (2, '订单提交'), (2, '订单查询'), (2, '销售报表查询'), (2, '产量图表查询');

-- 语句: 服务器用的查询, 两个参数为开始时间和结束时间; 图表语句: 第一列为标签, 其余为数值序列
CREATE TABLE 报表清单(ID INT AUTO_INCREMENT PRIMARY KEY, 分组 VARCHAR, 表名称 VARCHAR, 图标 VARCHAR, 背景色 VARCHAR,
 类型 VARCHAR, 查询周期 VARCHAR, 可选条件 VARCHAR, 语句 VARCHAR);
INSERT INTO 报表清单(分组, 表名称, 图标, 背景色, 类型, 查询周期, 可选条件, 语句) VALUES
('报表-销售', '销售汇总', 'report_icon_sale', '#3F9FE0', '报表', '日', '文本;工程名称;工程名称',
 'SELECT MIN(ID) ID, 工程名称, COUNT(*) 车数, SUM(方量) 方量, SUM(方量*单价) 金额 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 工程名称 ORDER BY 工程名称'),
('报表-销售', '销售明细', 'report_icon_sale', '#F0A030', '报表', '月', '文本;车号;车号',
 'SELECT ID, 工程名称, 强度等级, 方量, 车号, FORMATDATETIME(发货日期, ''yyyy-MM-dd HH:mm'') 发货时间 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? ORDER BY 发货日期'),
('报表-生产', '生产日报', 'report_icon_produce', '#5CB85C', '报表', '日', '文本;强度等级;强度等级',
 'SELECT MIN(ID) ID, 强度等级, COUNT(*) 车数, SUM(方量) 方量 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 强度等级 ORDER BY 强度等级'),
('报表-采购', '采购汇总', 'report_icon_buy', '#9B59B6', '报表', '月', '',
 'SELECT MIN(ID) ID, 强度等级, SUM(方量) 方量, ROUND(SUM(方量*单价)*0.6, 2) 采购金额 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 强度等级 ORDER BY 强度等级'),
('报表-消耗', '消耗汇总', 'report_icon_consume', '#E74C3C', '报表', '月', '',
 'SELECT MIN(ID) ID, 强度等级, ROUND(SUM(方量)*0.35, 2) 水泥吨, ROUND(SUM(方量)*0.8, 2) 砂吨, ROUND(SUM(方量)*1.05, 2) 石吨 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 强度等级 ORDER BY 强度等级'),
('报表-财务', '应收汇总', 'report_icon_finance', '#1ABC9C', '报表', '月', '文本;工程名称;工程名称',
 'SELECT MIN(ID) ID, 工程名称, SUM(方量*单价) 应收金额 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 工程名称 ORDER BY 工程名称'),
('图表-产量', '产量柱状图', 'report_icon_yield', '#3F9FE0', 'BAR', '月', '',
 'SELECT FORMATDATETIME(发货日期, ''MM-dd'') 日期, SUM(方量) 方量 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 日期 ORDER BY 日期'),
('图表-产量', '产量饼图', 'report_icon_yield', '#F0A030', 'PIE', '月', '',
 'SELECT 强度等级, SUM(方量) 方量 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 强度等级 ORDER BY 强度等级'),
('图表-产值', '产值折线图', 'report_icon_output_value', '#5CB85C', 'LINE', '月', '',
 'SELECT FORMATDATETIME(发货日期, ''MM-dd'') 日期, SUM(方量*单价) 产值 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 日期 ORDER BY 日期'),
('图表-成本', '成本柱状图', 'report_icon_cost', '#9B59B6', 'BAR', '月', '',
 'SELECT 强度等级, ROUND(SUM(方量*单价)*0.7, 2) 成本, ROUND(SUM(方量*单价), 2) 收入 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 强度等级 ORDER BY 强度等级'),
('图表-利润', '利润折线图', 'report_icon_profit', '#E74C3C', 'LINE', '月', '',
 'SELECT FORMATDATETIME(发货日期, ''MM-dd'') 日期, ROUND(SUM(方量*单价)*0.3, 2) 利润 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? GROUP BY 日期 ORDER BY 日期'),
('图表-原材料', '原材料饼图', 'report_icon_material', '#1ABC9C', 'PIE', '月', '',
 'SELECT ''水泥'' 材料, ROUND(SUM(方量)*0.35, 2) 吨 FROM 发货明细 WHERE 发货日期 BETWEEN ?1 AND ?2 UNION ALL SELECT ''砂'', ROUND(SUM(方量)*0.8, 2) FROM 发货明细 WHERE 发货日期 BETWEEN ?1 AND ?2 UNION ALL SELECT ''石'', ROUND(SUM(方量)*1.05, 2) FROM 发货明细 WHERE 发货日期 BETWEEN ?1 AND ?2'),
('发货明细', '发货明细', '', '', '报表', '日', '',
 'SELECT FORMATDATETIME(发货日期, ''MM-dd HH:mm'') 发货时间, 工程名称, 强度等级, 方量, 车号, 单价 FROM 发货明细 WHERE 发货日期 BETWEEN ? AND ? ORDER BY 发货日期');

CREATE TABLE ProjectTable(ID INT AUTO_INCREMENT PRIMARY KEY, ProjectName VARCHAR, ProjectAddress VARCHAR, ProjectPart VARCHAR,
 EntrustingUnit VARCHAR, Recipient VARCHAR, Contact VARCHAR, Coordinate VARCHAR, Creator VARCHAR, EnterpriseID INT,
 CreateDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
INSERT INTO ProjectTable(ProjectName, ProjectAddress, ProjectPart, EntrustingUnit, Recipient, Contact, Coordinate, Creator, EnterpriseID, CreateDate) VALUES
('滨江花园', '滨江路18号', '3号楼基础', '滨江置业', '王强', '13800000001', '30.2741;120.1551', 'admin', 0, CURRENT_TIMESTAMP),
('科技园二期', '高新区创业大道9号', '地下室底板', '高新建设', '赵敏', '13800000002', '30.2800;120.1200', 'admin', 0, CURRENT_TIMESTAMP),
('城东学校', '东环路66号', '教学楼梁板', '城东教育局', '孙立', '13800000003', '', 'guest', 0, DATEADD('DAY', -1, CURRENT_TIMESTAMP));

CREATE VIEW 工程清单 AS SELECT ID, ProjectName 工程名称, ProjectAddress 工程地点, ProjectPart 工程部位, EntrustingUnit 委托单位,
 Recipient 联系人, Contact 联系人电话 FROM ProjectTable;

CREATE TABLE 强度等级(ID INT AUTO_INCREMENT PRIMARY KEY, 强度等级 VARCHAR);
INSERT INTO 强度等级(强度等级) VALUES ('C15'), ('C20'), ('C25'), ('C30'), ('C35'), ('C40');
CREATE TABLE 浇注方式(ID INT AUTO_INCREMENT PRIMARY KEY, 浇注方式 VARCHAR);
INSERT INTO 浇注方式(浇注方式) VALUES ('泵送'), ('自卸'), ('塔吊');
CREATE TABLE 坍落度(ID INT AUTO_INCREMENT PRIMARY KEY, 坍落度 VARCHAR);
INSERT INTO 坍落度(坍落度) VALUES ('120±20'), ('160±20'), ('180±20');
CREATE TABLE 外加剂(ID INT AUTO_INCREMENT PRIMARY KEY, 外加剂 VARCHAR);
INSERT INTO 外加剂(外加剂) VALUES ('无'), ('防冻剂'), ('膨胀剂'), ('早强剂');
CREATE TABLE 泵车(ID INT AUTO_INCREMENT PRIMARY KEY, 泵车 VARCHAR);
INSERT INTO 泵车(泵车) VALUES ('无'), ('汽车泵'), ('拖泵');

CREATE TABLE OrderTable(ID INT AUTO_INCREMENT PRIMARY KEY, ProjectName VARCHAR, ProjectAddress VARCHAR, EntrustingUnit VARCHAR,
 Recipient VARCHAR, Contact VARCHAR, StrengthGrade VARCHAR, PourMode VARCHAR, Slump VARCHAR, PlanVolume DOUBLE, PourPart VARCHAR,
 OrderState INT DEFAULT 1, Creator VARCHAR, EnterpriseID INT, CreateDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
INSERT INTO OrderTable(ProjectName, ProjectAddress, EntrustingUnit, Recipient, Contact, StrengthGrade, PourMode, Slump, PlanVolume, PourPart, OrderState, Creator, EnterpriseID, CreateDate) VALUES
('滨江花园', '滨江路18号', '滨江置业', '王强', '13800000001', 'C30', '泵送', '160±20', 120, '3号楼基础', 1, 'admin', 0, CURRENT_TIMESTAMP),
('科技园二期', '高新区创业大道9号', '高新建设', '赵敏', '13800000002', 'C35', '泵送', '180±20', 300, '地下室底板', 1, 'admin', 0, CURRENT_TIMESTAMP),
('城东学校', '东环路66号', '城东教育局', '孙立', '13800000003', 'C25', '塔吊', '120±20', 45.5, '教学楼梁板', 2, 'guest', 0, CURRENT_TIMESTAMP),
('滨江花园', '滨江路18号', '滨江置业', '王强', '13800000001', 'C20', '自卸', '120±20', 60, '垫层', 3, 'admin', 0, DATEADD('DAY', -1, CURRENT_TIMESTAMP));

CREATE TABLE 任务通知单(ID INT AUTO_INCREMENT PRIMARY KEY, 工程名称 VARCHAR, 工程地点 VARCHAR, 委托单位 VARCHAR, 联系人 VARCHAR,
 联系人电话 VARCHAR, 浇注部位 VARCHAR, 方量 DOUBLE, 强度等级 VARCHAR, 浇注方式 VARCHAR, 坍落度 VARCHAR, 泵车 VARCHAR, 初凝周期 VARCHAR,
 制单人 VARCHAR, 制单人ID INT, 制单日期 TIMESTAMP DEFAULT CURRENT_TIMESTAMP, 状态 INT DEFAULT 0);
INSERT INTO 任务通知单(工程名称, 工程地点, 委托单位, 联系人, 联系人电话, 浇注部位, 方量, 强度等级, 浇注方式, 坍落度, 泵车, 初凝周期, 制单人, 制单人ID, 制单日期, 状态) VALUES
('滨江花园', '滨江路18号', '滨江置业', '王强', '13800000001', '3号楼二层梁板', 80, 'C30', '泵送', '160±20', '汽车泵', '6小时', '张经理', 1, CURRENT_TIMESTAMP, 0),
('科技园二期', '高新区创业大道9号', '高新建设', '赵敏', '13800000002', '地下室侧墙', 150, 'C35', '泵送', '180±20', '拖泵', '8小时', '张经理', 1, CURRENT_TIMESTAMP, 1),
('城东学校', '东环路66号', '城东教育局', '孙立', '13800000003', '操场垫层', 30, 'C15', '自卸', '120±20', '无', '4小时', '李工', 2, CURRENT_TIMESTAMP, 3);

CREATE TABLE 任务单订单(ID INT AUTO_INCREMENT PRIMARY KEY, 订单号 VARCHAR, 用户ID INT, 工程名称 VARCHAR, 工程部位 VARCHAR, 工程地点 VARCHAR,
 强度等级 VARCHAR, 浇注方式 VARCHAR, 坍落度 VARCHAR, 外加剂 VARCHAR, 方量 DOUBLE, 状态 INT DEFAULT 0, 制单日期 TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
INSERT INTO 任务单订单(订单号, 用户ID, 工程名称, 工程部位, 工程地点, 强度等级, 浇注方式, 坍落度, 外加剂, 方量, 状态, 制单日期) VALUES
('DD0001', 1, '滨江花园', '3号楼基础', '滨江路18号', 'C30', '泵送', '160±20', '无', 120, 0, CURRENT_TIMESTAMP),
('DD0002', 1, '科技园二期', '地下室底板', '高新区创业大道9号', 'C35', '泵送', '180±20', '膨胀剂', 260, 1, CURRENT_TIMESTAMP),
('DD0003', 1, '滨江花园', '3号楼一层', '滨江路18号', 'C30', '泵送', '160±20', '无', 90, 2, DATEADD('DAY', -1, CURRENT_TIMESTAMP)),
('DD0004', 1, '城东学校', '教学楼梁板', '东环路66号', 'C25', '塔吊', '120±20', '早强剂', 45, 1, DATEADD('DAY', -1, CURRENT_TIMESTAMP)),
('DD0005', 1, '科技园二期', '地下室侧墙', '高新区创业大道9号', 'C35', '泵送', '180±20', '无', 150, 1, DATEADD('DAY', -5, CURRENT_TIMESTAMP)),
('DD0006', 2, '城东学校', '操场垫层', '东环路66号', 'C15', '自卸', '120±20', '无', 30, 0, CURRENT_TIMESTAMP);

CREATE TABLE 发货明细(ID INT AUTO_INCREMENT PRIMARY KEY, 发货日期 TIMESTAMP, 工程名称 VARCHAR, 强度等级 VARCHAR, 方量 DOUBLE, 车号 VARCHAR, 单价 DOUBLE);
INSERT INTO 发货明细(发货日期, 工程名称, 强度等级, 方量, 车号, 单价) VALUES
(DATEADD('MINUTE', 480, CURRENT_DATE), '滨江花园', 'C30', 12, '浙A12345', 420),
(DATEADD('MINUTE', 540, CURRENT_DATE), '滨江花园', 'C30', 12, '浙A22345', 420),
(DATEADD('MINUTE', 600, CURRENT_DATE), '科技园二期', 'C35', 14, '浙A32345', 450),
(DATEADD('MINUTE', 660, CURRENT_DATE), '城东学校', 'C25', 10, '浙A12345', 400),
(DATEADD('MINUTE', -900, CURRENT_DATE), '科技园二期', 'C35', 14, '浙A22345', 450),
(DATEADD('MINUTE', -800, CURRENT_DATE), '科技园二期', 'C35', 14, '浙A32345', 450),
(DATEADD('MINUTE', -700, CURRENT_DATE), '城东学校', 'C25', 8, '浙A12345', 400),
(DATEADD('DAY', -2, CURRENT_TIMESTAMP), '滨江花园', 'C20', 10, '浙A22345', 380),
(DATEADD('DAY', -3, CURRENT_TIMESTAMP), '科技园二期', 'C35', 16, '浙A32345', 450),
(DATEADD('DAY', -5, CURRENT_TIMESTAMP), '滨江花园', 'C30', 12, '浙A12345', 420),
(DATEADD('DAY', -8, CURRENT_TIMESTAMP), '城东学校', 'C15', 9, '浙A22345', 360),
(DATEADD('DAY', -12, CURRENT_TIMESTAMP), '科技园二期', 'C40', 15, '浙A32345', 480),
(DATEADD('DAY', -20, CURRENT_TIMESTAMP), '滨江花园', 'C30', 11, '浙A12345', 420);
