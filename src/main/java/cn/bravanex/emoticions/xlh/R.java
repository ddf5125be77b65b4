package cn.bravanex.emoticions.xlh;

public final class R {
	public static final class mipmap {
		public static final int lxh_beicui=0x7f0d00e1;
		public static final int lxh_beidian=0x7f0d00e2;
		public static final int lxh_bengkui=0x7f0d00e3;
		public static final int lxh_biefanwo=0x7f0d00e4;
		public static final int lxh_buhaoyisi=0x7f0d00e5;
		public static final int lxh_buxiangshangban=0x7f0d00e6;
		public static final int lxh_deyidexiao=0x7f0d00e7;
		public static final int lxh_geijin=0x7f0d00e8;
		public static final int lxh_haoaio=0x7f0d00e9;
		public static final int lxh_haobang=0x7f0d00ea;
		public static final int lxh_haojiong=0x7f0d00eb;
		public static final int lxh_haoxihuan=0x7f0d00ec;
		public static final int lxh_holdzhu=0x7f0d00ed;
		public static final int lxh_jiekexun=0x7f0d00ee;
		public static final int lxh_jiujie=0x7f0d00ef;
		public static final int lxh_juhan=0x7f0d00f0;
		public static final int lxh_koubishi=0x7f0d00f1;
		public static final int lxh_kunsile=0x7f0d00f2;
		public static final int lxh_leifeng=0x7f0d00f3;
		public static final int lxh_leiliumanmian=0x7f0d00f4;
		public static final int lxh_meigui=0x7f0d00f5;
		public static final int lxh_oye=0x7f0d00f6;
		public static final int lxh_pili=0x7f0d00f7;
		public static final int lxh_qiaoqiao=0x7f0d00f8;
		public static final int lxh_qiubite=0x7f0d00f9;
		public static final int lxh_qiuguanzhu=0x7f0d00fa;
		public static final int lxh_quntiweiguan=0x7f0d00fb;
		public static final int lxh_shuaishuaishou=0x7f0d00fc;
		public static final int lxh_toule=0x7f0d00fd;
		public static final int lxh_tuijian=0x7f0d00fe;
		public static final int lxh_xianghumobai=0x7f0d00ff;
		public static final int lxh_xiangyixiang=0x7f0d0100;
		public static final int lxh_xiaohaha=0x7f0d0101;
		public static final int lxh_xiudada=0x7f0d0102;
		public static final int lxh_xuyuan=0x7f0d0103;
		public static final int lxh_youyali=0x7f0d0104;
		public static final int lxh_zana=0x7f0d0105;
		public static final int lxh_zaokuangzheng=0x7f0d0106;
		public static final int lxh_zhenjing=0x7f0d0107;
		public static final int lxh_zhuanfa=0x7f0d0108;
	}
}
