/*
 * Builds achartengine bar, line or pie charts from a DataSet, in which a table named "Renderer"
 * holds Property/Value rows that style the whole chart and the other tables hold the data.
 * setDataSource picks the pie path or the XY path from the type given to the constructor. It
 * parses the renderer table, hands the renderer to the public initPie or initChart, and then adds
 * series through addPieSeries or addChartSeries, which throw if that init has not run. getIntent
 * and getView then pass the stored data and renderer to ChartFactory for the chosen type. Callers
 * can skip setDataSource and call the public init and add methods themselves in that same order.
 */
package com.dorlara.framework.widget.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineException;
import com.dorlara.framework.util.SealineUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**图表的工厂类，通过传入的数据，创建柱状图、折线图或饼图
 */
public class SealineChartFactory {
	/**表示显示柱状图*/
	public static final int BAR = 1;
	/**表示显示折线图*/
	public static final int LINE = 2;
	/**表示显示饼图*/
	public static final int PIE = 3;
	
	/**
	 * m_chartRenderer and m_chartData are set together by initChart for BAR and LINE, and a
	 * non-null renderer marks that init as done.
	 */
	private XYMultipleSeriesRenderer m_chartRenderer = null;
	/**
	 * m_pieRenderer and m_pieData are set together by initPie for PIE only; the chart pair above
	 * stays null on that path, and this pair stays null otherwise.
	 */
	private DefaultRenderer m_pieRenderer = null;
	
	private XYMultipleSeriesDataset m_chartData = null;
	private CategorySeries m_pieData = null;
	private Context m_context = null;
	private int m_nType = 0;
     
	/**构造函数
	 * @param context Activity的上下文
	 * @param nType 图表的类型 -柱状图，饼图或者折线图
	 */
	public SealineChartFactory(Context context, int nType){
		// The type is not checked here: setDataSource treats any value other than PIE as an XY
		// chart, and only getIntent and getView reject an unknown type.
		this.m_nType = nType;
		this.m_context = context;
	}

	/**通过传入的数据集合，自动设置图表的相关属性，无需开发人员自己设置参数
	 * @param dataSource 用来显示的数据集合
	 */
	public void setDataSource(DataSet dataSource){
		// A null data source returns with the renderer and data fields still null.
		if(dataSource == null)
			return;
		if(m_nType == PIE) {
			if(this.initPie(dataSource) == false){
				throw new SealineException("构造渲染器失败，请检查DataSource中是否存在Renderer表，且表中存在Property和Value列");
			}	
			this.fillPie(dataSource);
		}
		else {				
			if(this.initChart(dataSource) == false)
				throw new SealineException("构造渲染器失败，请检查DataSource中是否存在Renderer表，且表中存在Property和Value列");
			this.fillChart(dataSource);
		}
	}

	/**通过传入的数据集合，初始化图表的相关属性
	 * @param dataSource 用来显示的数据集合
	 * @return boolean 是否成功构造渲染器
	 */
	private boolean initChart(DataSet dataSource){
		// This is an exact name lookup for the chart-wide table; per-series tables named
		// "Renderer:" plus a series name are read later by fillChart.
		DataTable dtRenderer = dataSource.getTables().get("Renderer");
		if(dtRenderer == null)
			return false;
		if(!dtRenderer.getColumns().contains("Property"))
			return false;
		if(!dtRenderer.getColumns().contains("Value"))
			return false;
		
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		boolean bXMovable = false;
		boolean bYMovable = false;
		boolean bShowXLabelNum = true;
		boolean bShowYLabelNum = true;
		boolean bShowTitle = false;
		
		String strProperty = "", strValue = "";
		// Rows are applied in table order, so a later row for the same property overwrites an
		// earlier one, and unknown property names are ignored without error.
		for(DataRow dr : dtRenderer.getRows()){
			strProperty = dr.getValue("Property").toString();
			strValue = dr.getValue("Value").toString();
			
			if(strProperty.equals("ChartTitle")){
				renderer.setChartTitle(strValue); 
			}else if(strProperty.equals("ChartTitleTextSize")){
				renderer.setChartTitleTextSize(getFontSize(strValue)); 
			}else if(strProperty.equals("LabelsTextSize")){
				renderer.setLabelsTextSize(getFontSize(strValue));
			}else if(strProperty.equals("LegendHeight")){
				renderer.setLegendHeight((int)getDistance(strValue));
			}else if(strProperty.equals("LegendTextSize")){
				renderer.setLegendTextSize(getFontSize(strValue)); 	
			}else if(strProperty.equals("AxisTitleTextSize")){
				renderer.setAxisTitleTextSize(getFontSize(strValue)); 
			}else if(strProperty.equals("MovableAxis")){
				// The match is case-sensitive and only turns panning on, so "XY" enables both
				// axes, "Y" only the vertical one, and "x" neither.
				if(strValue.contains("X"))
					bXMovable = true;
				if(strValue.contains("Y"))
					bYMovable = true;
			}else if(strProperty.equals("ShowLegend")){
				renderer.setShowLegend(Boolean.parseBoolean(strValue));
			}else if(strProperty.equals("XTitle")){
				renderer.setXTitle(strValue); 
			}else if(strProperty.equals("YTitle")){
				renderer.setYTitle(strValue); 
			}else if(strProperty.equals("AxisMinMax")){
				// Four values in the order xmin, xmax, ymin, ymax, separated by comma or by a hyphen
				// after a digit, so "-10,5,-20,100" keeps its minus signs. The X max is widened by
				// 0.5, so "0,5,0,100" gives an X range of 0 to 5.5.
				String[] strMinMaxes = strValue.split(",|(?<=\\d)-");
				renderer.setXAxisMin(Double.parseDouble(strMinMaxes[0].trim()));
				renderer.setXAxisMax(Double.parseDouble(strMinMaxes[1].trim()) + 0.5);
				renderer.setYAxisMin(Double.parseDouble(strMinMaxes[2].trim()));
				renderer.setYAxisMax(Double.parseDouble(strMinMaxes[3].trim()));
			}else if(strProperty.equals("AxisMin")){
				// "0,10" sets an X minimum of 0 and a Y minimum of 10; the maxima are left at the
				// renderer's defaults.
				String[] strMines = strValue.split(",");
				renderer.setXAxisMin(Double.parseDouble(strMines[0].trim()));
				renderer.setYAxisMin(Double.parseDouble(strMines[1].trim()));
			}else if(strProperty.equals("BackgroundColor")){
				renderer.setApplyBackgroundColor(true);
				renderer.setBackgroundColor(getColor(strValue)); 
			}else if(strProperty.equals("MarginColor")){
				renderer.setMarginsColor(getColor(strValue)); 
			}else if(strProperty.equals("AxisColor")){
				renderer.setAxesColor(getColor(strValue)); 
			}else if(strProperty.equals("LabelsColor")){
				renderer.setLabelsColor(getColor(strValue)); 
			}else if(strProperty.equals("XLabelsColor")){
				renderer.setXLabelsColor(getColor(strValue)); 
			}else if(strProperty.equals("YLabelsColor")){
				// The colour is set for Y scale index 0 only.
				renderer.setYLabelsColor(0, getColor(strValue)); 
			}else if(strProperty.equals("PointSize")){
				renderer.setPointSize(getDistance(strValue)); 
			}else if(strProperty.equals("Margin")){
				setMargin(renderer, strValue); 
			}else if(strProperty.equals("BarWidth")){
				renderer.setBarWidth(getDistance(strValue)); 
			}else if(strProperty.equals("BarSpacing")){
				// Unlike BarWidth, this value is passed through as a plain double with no dp-to-px
				// conversion.
				renderer.setBarSpacing(Double.parseDouble(strValue)); 
			}else if(strProperty.equals("LabelsCount")){
				// "5,10" asks for about 5 X labels and 10 Y labels; a later XLabelName or
				// YLabelName row still sets the count to 0 after the loop.
				String[] strCounts = strValue.split(",");
				renderer.setXLabels(Integer.parseInt(strCounts[0].trim()));
				renderer.setYLabels(Integer.parseInt(strCounts[1].trim()));
			}else if(strProperty.equals("XLabelName")){
				bShowXLabelNum = false;
				// Labels go to whole-number X positions starting at 1, because the counter is
				// pre-incremented, so "Jan,Feb,Mar" puts Jan at x = 1, Feb at 2 and Mar at 3.
				String[] strLabels = strValue.split(",");
				int i = 0;
				for(String str : strLabels)
					renderer.addXTextLabel(++i, str);		 	
			}else if(strProperty.equals("YLabelName")){
				bShowYLabelNum = false;
				String[] strLabels = strValue.split(",");
				for(String str : strLabels){
					// Each entry is "value-label", so "50-Half" puts the text Half at y = 50 and
					// "-50-Low" puts Low at y = -50.
					String[] inputs = str.split("(?<=\\d)-");	
					renderer.addYTextLabel(Double.parseDouble(inputs[0]), inputs[1]);
				}					 	
			}else if(strProperty.equals("ShowTitle")){
				// The title is cleared after the loop when this flag is false, so a ChartTitle row
				// shows only if a ShowTitle row with "true" appears anywhere in the table.
				bShowTitle = Boolean.parseBoolean(strValue);
			}			
		}
		
		//消除显示在X轴原有的标记，防止对自定义的标记进行覆盖
		if(bShowXLabelNum == false)
			renderer.setXLabels(0);
		// The same applies to the Y axis when YLabelName supplied custom labels.
		if(bShowYLabelNum == false)
			renderer.setYLabels(0);
		//图表是否能拖动
		renderer.setPanEnabled(bXMovable, bYMovable);
		//图表的一些属性
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		
		if(bShowTitle == false)
			renderer.setChartTitle("");
		
		// This stores the renderer and creates an empty dataset, and it throws if the factory was
		// already initialized, so setDataSource can succeed only once per instance.
		this.initChart(renderer);
		return true;
	}

	/**颜色字符串转换
	 * @param strColor 要转换的颜色字符串
	 * @return int 转换后的颜色
	 */
	private int getColor(String strColor){
		// The word "transparent" matches in any case. Strings that SealineUtils.isInteger accepts
		// are read as a packed colour int, and all others go to Color.parseColor, so "#FF0000"
		// gives red and an unrecognised name throws IllegalArgumentException.
		if("transparent".equalsIgnoreCase(strColor))
			return Color.TRANSPARENT;

		return SealineUtils.isInteger(strColor) ?
				Integer.parseInt(strColor) : Color.parseColor(strColor);
	}

	/**将以sp为单位的字体尺寸根据分辨率转换成px
	 * @param strFontSize 要转换的字体的尺寸
	 * @return float 转换后的字体的尺寸
	 */
	private float getFontSize(String strFontSize){
		// Both this helper and getDistance convert to pixels with the factory's context; a string
		// that is not a number throws NumberFormatException.
		return SealineUtils.sp2px(m_context, Float.parseFloat(strFontSize));
	}

	/**将以dp为单位的长度根据分辨率转换成px
	 * @param strDistanceInDp 要转换的长度尺寸
	 * @return float 转换后的长度尺寸
	 */
	private float getDistance(String strDistanceInDp){
		return SealineUtils.dp2px(m_context, Float.parseFloat(strDistanceInDp));
	}

	/**设置外围边框的宽度
	 * @param renderer 要设置外围边框的图表
	 * @param strMargin 要设置的外围边框的宽度，单位dp，单个值或top,left,bottom,right (如:"20,20,20,20")
	 */
	private void setMargin(DefaultRenderer renderer, String strMargin){
		// One value sets all four sides, and four values set top, left, bottom and right in that
		// order; two or three values leave every margin at 0. For example, "10" gives dp2px(10) on
		// each side.
		String[] strMargins = strMargin.split(",");
		int nMarginTop = 0, nMarginLeft = 0, nMarginBottom = 0, nMarginRight = 0;

		if(strMargins.length == 1){
			nMarginLeft = nMarginBottom = nMarginTop = nMarginRight = 
					SealineUtils.dp2px(m_context, Float.parseFloat(strMargins[0]));
		}else if(strMargins.length == 4){
			nMarginTop = SealineUtils.dp2px(m_context, Float.parseFloat(strMargins[0].trim()));
			nMarginLeft = SealineUtils.dp2px(m_context, Float.parseFloat(strMargins[1].trim()));
			nMarginBottom = SealineUtils.dp2px(m_context, Float.parseFloat(strMargins[2].trim()));
			nMarginRight = SealineUtils.dp2px(m_context, Float.parseFloat(strMargins[3].trim()));
		}

		// achartengine's setMargins expects the array in this top, left, bottom, right order.
		int[] nMargins = {nMarginTop, nMarginLeft, nMarginBottom, nMarginRight};
		renderer.setMargins(nMargins);	
	}

	/**通过传入的数据集合，初始化饼图的相关属性
	 * @param dataSource 用来显示的数据集合
	 * @return boolean 是否成功构造渲染器
	 */
	private boolean initPie(DataSet dataSource){
		// The table checks match initChart's, but the pie renderer reads a smaller set of
		// properties and ignores the rest.
		DataTable dtRenderer = dataSource.getTables().get("Renderer");
		if(dtRenderer != null)
		{
			if(!dtRenderer.getColumns().contains("Property"))
				return false;
			if(!dtRenderer.getColumns().contains("Value"))
				return false;
		}
		else return false;

		String strProperty = "", strValue = "";
		boolean bShowTitle = false;
		DefaultRenderer renderer = new DefaultRenderer();
		for(DataRow dr : dtRenderer.getRows()){
			strProperty = dr.getValue("Property").toString();
			strValue = dr.getValue("Value").toString();
			if(strProperty.equals("ChartTitle")){
				renderer.setChartTitle(strValue); 
			}else if(strProperty.equals("ChartTitleTextSize")){
				renderer.setChartTitleTextSize(getFontSize(strValue)); 
			}else if(strProperty.equals("LabelsTextSize")){
				renderer.setLabelsTextSize(getFontSize(strValue));
			}else if(strProperty.equals("LegendTextSize")){
				renderer.setLegendTextSize(getFontSize(strValue)); 	
			}else if(strProperty.equals("BackgroundColor")){
				renderer.setBackgroundColor(getColor(strValue)); 
			}else if(strProperty.equals("Margin")){
				setMargin(renderer, strValue); 
			}else if(strProperty.equals("LabelsColor")){
				renderer.setLabelsColor(getColor(strValue)); 
			}else if(strProperty.equals("ShowLegend")){
				renderer.setShowLegend(Boolean.parseBoolean(strValue));	
			}else if(strProperty.equals("ShowTitle")){
				bShowTitle = Boolean.parseBoolean(strValue);
			}
		}

		if(bShowTitle == false)
			renderer.setChartTitle("");

		//以第一个数据表的表名作为饼图的标题
		for(DataTable tb : dataSource.getTables()){
			// Any table whose name contains "Renderer" is skipped, and only the first remaining
			// table gives the title. With no data table, the public initPie never runs and
			// m_pieData stays null.
			if(tb.getTableName().contains("Renderer") )
				continue;
			this.initPie(renderer, tb.getTableName()); 
			break;
		}
		return true;
	}

	/**为图表填充数据
	 * @param dataSource 通过矩阵的形式保存数据
	 * @return boolean
	 */
	private boolean fillChart(DataSet dataSource){
		DataTable dtData = null;
		DataTable dtRenderer = null;
		String strTableName = "";
		// Each table that is not a renderer table becomes one series, in table order. Its settings
		// come from a table named "Renderer:" plus its own name; without one it keeps the defaults.
		for(DataTable dt : dataSource.getTables()){
			// A DataSet that holds only renderer tables produces a chart with an empty dataset.
			if(dt.getTableName().contains("Renderer") )
				continue;

			dtData = dt;
			strTableName = dtData.getTableName();
			// A data table named "Sales" is styled by a table named "Renderer:Sales".
			dtRenderer = dataSource.getTables().get("Renderer:" + strTableName);
			this.fillChartOneSeries(dtData, dtRenderer);			
		}
		return true;
	}

	/**为图表填充一条数据序列
	 * @param dtData 用来显示的数据
	 * @param dtRenderer 该数据序列的渲染属性
	 * @return boolean
	 */
	private boolean fillChartOneSeries(DataTable dtData, DataTable dtRenderer){
		XYSeriesRenderer renderer = new XYSeriesRenderer();

		String strProperty = "", strValue = "";
		// Only the Color property is read here, and this table is not checked for Property and
		// Value columns the way the chart-wide table is.
		if(dtRenderer != null)
		for(DataRow dr : dtRenderer.getRows()){
			strProperty = dr.getValue("Property").toString();
			strValue = dr.getValue("Value").toString();
			if(strProperty.equals("Color")){
				renderer.setColor(getColor(strValue)); 
			}
		}

		// The series takes the table's name, and each row must have X and Y cells that parse as
		// doubles; they are added in row order.
		XYSeries data = new XYSeries(dtData.getTableName());
		for(DataRow dr : dtData.getRows()){
			data.add(Double.parseDouble(dr.getValue("X").toString()),
					Double.parseDouble(dr.getValue("Y").toString()));
		}
		this.addChartSeries(renderer, data);
		return true;
	}

	/**为饼图填充数据
	 * @param dataSource 通过矩阵的形式保存数据
	 * @return boolean
	 */
	private boolean fillPie(DataSet dataSource){
		// Only the first data table is used, because the loop breaks after it; the extra tables
		// are never read.
		String strTitle = "";
		double dbValue = 0f;
		int nColor = Color.RED;
		DataTable dtData = null;
		for(DataTable dt : dataSource.getTables()){
			if(dt.getTableName().contains("Renderer") )
				continue;
			dtData = dt;
			// All three columns are checked before any slice is added, so a missing column leaves
			// the pie with no slices.
			if(!dtData.getColumns().contains("Title"))
				throw new SealineException("饼图数据中不包括Title列");
			if(!dtData.getColumns().contains("Value"))
				throw new SealineException("饼图数据中不包括Value列");
			if(!dtData.getColumns().contains("Color"))
				throw new SealineException("饼图数据中不包括Color列");

			for(DataRow dr : dtData.getRows()){
				strTitle = dr.getValue("Title").toString();
				dbValue = Double.parseDouble(dr.getValue("Value").toString());
				nColor = getColor(dr.getValue("Color").toString());
				// Each slice gets its own renderer, added alongside its value, so the Nth renderer
				// colours the Nth category.
				SimpleSeriesRenderer rendererPie = new SimpleSeriesRenderer();
				rendererPie.setColor(nColor);
				this.addPieSeries(rendererPie, strTitle, dbValue);
			}
			
			//if no value is greater than 0, add a gray placeholder record
			boolean useValue = false;
			for (DataRow row : dtData.getRows()) {
				// If every value is 0 or below, or the table has no rows, one light-gray slice of
				// 100 is appended. Zero-valued slices then take no share, so the gray slice fills
				// the whole circle.
				if(Double.parseDouble(row.getValue("Value").toString()) > 0){
					useValue = true;
					break;
				}
			}
			if (!useValue) {
				SimpleSeriesRenderer rendererPie = new SimpleSeriesRenderer();
				rendererPie.setColor(Color.LTGRAY);
				this.addPieSeries(rendererPie, "无数据", 100);
			}
			
			break;
		}
		return true;
	}
	
	/**初始化XYMultipleSeriesDataset、XYMultipleSeriesRenderer
	 * @param renderer 渲染器
	 */
	public void initChart(XYMultipleSeriesRenderer renderer){
		// A second call throws, and so does a PIE-type factory, because the XY holders are used
		// only for bar and line charts.
		if(m_chartRenderer != null)
			throw new SealineException("不能多次调用initChart");

		if(m_nType == PIE)
			throw new SealineException("请调用initPie");

		this.m_chartRenderer = renderer;
		this.m_chartData = new XYMultipleSeriesDataset();
	}

	/**初始化CategorySeries、DefaultRenderer
	 * @param renderer 渲染器
	 * @param strTitle 要显示图表的标题
	 */
	public void initPie(DefaultRenderer renderer, String strTitle){
		if(m_pieRenderer != null)
			throw new SealineException("不能多次调用initPie");

		if(m_nType != PIE)
			throw new SealineException("请调用initChart");

		this.m_pieRenderer = renderer;
		this.m_pieData = new CategorySeries(strTitle); 
	}

	/**添加一个数据序列
	 * @param renderer 渲染器
	 * @param data 绘制的数据
	 */
	public void addChartSeries(XYSeriesRenderer renderer, XYSeries data){
		// The renderer and series are appended as a pair, so the order of calls decides which
		// renderer styles which series.
		if(m_chartRenderer == null)
			throw new SealineException("请先调用initChart");

		if(m_nType == PIE)
			throw new SealineException("饼图无需调用addChartSeries，请调用setPie");

		m_chartRenderer.addSeriesRenderer(renderer);
		m_chartData.addSeries(data);
	}

	/**添加一个饼图的数据序列
	 * @param renderer 渲染器
	 * @param strSeriesName 数据序列的名称
	 * @param dbSeriesValue 数据序列的值
	 */
	public void addPieSeries(SimpleSeriesRenderer renderer, String strSeriesName, double dbSeriesValue){
		// This method has the same ordering rule as addChartSeries, but for the pie holders, and
		// it rejects any non-PIE type.
		if(m_pieRenderer == null)
			throw new SealineException("请先调用initPie");

		if(m_nType != PIE)
			throw new SealineException("只有饼图需调用addPieSeries，请调用addChartSeries");

		this.m_pieRenderer.addSeriesRenderer(renderer);
		this.m_pieData.add(strSeriesName, dbSeriesValue);
	}

	/**生成Intent，供StartActivity使用，以开启一个新的Activity
	 * @param strActivityTitle intent时使用的标题
	 * @return Intent
	 */
	public Intent getIntent(String strActivityTitle){
		Intent chartIntent = null;
		// The returned Intent is meant for startActivity, with strActivityTitle as the window
		// title; unknown types throw SealineException.
		switch(this.m_nType){
		case BAR:
			chartIntent = ChartFactory.getBarChartIntent(m_context, 
					m_chartData, m_chartRenderer, BarChart.Type.DEFAULT, strActivityTitle);
			break;
		case LINE:
			chartIntent = ChartFactory.getLineChartIntent(m_context, 
					m_chartData, m_chartRenderer, strActivityTitle);
			break;
		case PIE:
			chartIntent = ChartFactory.getPieChartIntent(m_context, 
					m_pieData, m_pieRenderer, strActivityTitle);
			break;
		default:
			throw new SealineException("未知的图表类型");
		}
		return chartIntent;
	}

	/**生成View，可以在程序的界面中直接显示
	 * @return View
	 */
	public View getView() {
		GraphicalView chartView = null;
		switch(this.m_nType){
		case BAR:
			chartView = ChartFactory.getBarChartView(m_context, 
					m_chartData, m_chartRenderer, BarChart.Type.DEFAULT);
			break;
		case LINE:
			chartView = ChartFactory.getLineChartView(m_context, m_chartData, m_chartRenderer);
			break;
		case PIE:
			// m_pieData is null when the public initPie never ran, for example when no data table
			// exists, and the method then returns null instead of a view.
			if(m_pieData == null)
				chartView = null;
			else
				chartView = ChartFactory.getPieChartView(m_context, m_pieData, m_pieRenderer);
			break;
		default:
			throw new SealineException("未知的图表类型");
		}
		return chartView;
	}
}
